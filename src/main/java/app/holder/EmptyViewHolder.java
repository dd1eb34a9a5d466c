/*
 * Holds the placeholder row for an empty list. The constructor makes the root full width with
 * content height. bind ignores the item and always shows "No Item".
 */
package app.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.UiHelper;
import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.rel.R;

public class EmptyViewHolder extends ItemViewHolder {

    public final TextView emptyText;

    public EmptyViewHolder(View itemView) {
        super(itemView);
        emptyText = UiHelper.findViewIn(itemView, R.id.empty_text);
        LinearLayout emptyRoot = UiHelper.findViewIn(itemView, R.id.empty_root);
        // New layout params replace the inflated ones, so this holder sets the root's width and
        // height itself.
        emptyRoot.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(AdapterTypes item) {
        emptyText.setText("No Item");
    }
}
