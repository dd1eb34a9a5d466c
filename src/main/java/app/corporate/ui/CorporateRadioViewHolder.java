/*
 * Builds the list row for the corporate option. The constructor fills the fixed icon, title and
 * description once, since they never change between items. bind ignores the item passed in and
 * only gives the radio button a drawable tinted in the corporate colour.
 */
package app.corporate.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.helpers.UiHelper;

import mp.wallypark.data.modal.MRecyclerListItem;
import mp.wallypark.rel.R;

/**
 * Row for the corporate option: fixed icon and texts, with a radio button
 * tinted in the corporate colour.
 */

public class CorporateRadioViewHolder extends ListItemViewHolder {

    public final RadioButton selectedButton;

    public CorporateRadioViewHolder(View itemView) {
        super(itemView);
        selectedButton =
                UiHelper.findViewIn(itemView, R.id.rfpa_rb_selected);
        ImageView imageView =
                UiHelper.findViewIn(itemView, R.id.rfpa_img_type);
        imageView.setImageResource(2131230942);
        TextView title = UiHelper.findViewIn(itemView, R.id.rfpa_tv_promoCode);
        title.setText(R.string.prow_corporate);
        TextView description = UiHelper.findViewIn(itemView, R.id.rfpa_tv_descriptoin);
        description.setText(R.string.prow_departure);
    }

    @Override
    public void bind(MRecyclerListItem item) {
        // The activity behind the row supplies the context needed to load and tint the drawable.
        Activity activity = UiHelper.getActivityFromView(itemView);
        Drawable drawable =
                UiHelper.getTintedDrawableById(activity, 2131230952, R.color.prow_corporate);
        // Replacing the button drawable swaps the default radio look for the tinted one, and this
        // is repeated on every bind.
        selectedButton.setButtonDrawable(drawable);
    }
}
