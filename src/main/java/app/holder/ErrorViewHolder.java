/*
 * Holds an error row with a retry button. The constructor stretches the root to full width and
 * registers the holder as the button's click listener. A click passes the holder's current adapter
 * position to the ValueListener, so the owner knows which row asked for a retry.
 */
package app.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import app.helpers.UiHelper;
import app.parking.callback.ValueListener;
import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.rel.R;

public class ErrorViewHolder extends ItemViewHolder implements View.OnClickListener {

    public final ValueListener listener;

    public ErrorViewHolder(View itemView, ValueListener listener) {
        super(itemView);
        this.listener = listener;
        LinearLayout emptyRoot = UiHelper.findViewIn(itemView, R.id.error_root);
        emptyRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Button retryButton = UiHelper.findViewIn(itemView, R.id.retry_button);
        retryButton.setOnClickListener(this);
    }

    @Override
    public void bind(AdapterTypes item) {
        /*No need binding*/
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row has left the
        // adapter, and that value is passed on unchanged.
        if (R.id.retry_button == v.getId())
            listener.onValueChanged(getAdapterPosition());
    }
}
