/*
 * Holds a footer row with no data. The constructor resizes the footer layout to full width and
 * content height, and bind does nothing.
 */
package app.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.helpers.UiHelper;
import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.rel.R;

public class FooterViewHolder extends ItemViewHolder {

    public FooterViewHolder(View itemView) {
        super(itemView);
        LinearLayout footerParent = UiHelper.findViewIn(itemView, R.id.footer_parent);
        footerParent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(AdapterTypes item) {

    }
}
