/*
 * Error row with a message and a retry button, both visible only while the bound MChannelList is
 * expanded. A retry tap reports the holder's adapter position to the RetryListener.
 */
package app.adapter.holders;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.UiHelper;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.rel.R;

public class ErrorViewHolder extends BaseViewHolder implements View.OnClickListener {

	public final TextView errorText;
	public final Button retryButton;

	public final RetryListener listener;

	public ErrorViewHolder(View view, final RetryListener listener) {
		super(view);
		this.listener = listener;

		LinearLayout errorRoot = (LinearLayout) UiHelper.findViewIn(view, R.id.error_root);
		errorText = (TextView) UiHelper.findViewIn(view, R.id.retry_text);
		retryButton = (Button) UiHelper.findViewIn(view, R.id.retry_button);
		// Full width and content height, overriding the XML size as the empty and footer rows also
		// do.
		errorRoot.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        // The retry button is looked up again here so this holder can register as its click
        // listener; onClick checks the id before calling onRetry.
        Button mRetryButton = (Button) UiHelper.findViewIn(view, R.id.retry_button);
        mRetryButton.setOnClickListener(this);
    }

	@Override
	public void bind(AdapterTypes adapterType) {

		MChannelList mChannelList = (MChannelList) adapterType;
        if (mChannelList.isExpanded()) {
			UiHelper.showView(errorText);
            UiHelper.showView(retryButton);
        } else {
            UiHelper.hideView(errorText);
            UiHelper.hideView(retryButton);
        }
	}

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.retry_button == viewId) {
            // The position may be NO_POSITION (-1) if the holder no longer has an adapter item.
            listener.onRetry(getAdapterPosition());
        }
    }
}
