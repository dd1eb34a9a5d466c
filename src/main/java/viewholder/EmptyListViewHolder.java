/*
 * Builds the row shown for an empty list, styles its text view in code and reports taps on it to
 * the listener.
 */
package viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import app.helpers.UiHelper;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.controllers.globalInterface.VHEmptyListener;
import mp.wallypark.rel.R;

public class EmptyListViewHolder extends ListItemViewHolder {
    public final VHEmptyListener listener;
    public EmptyListViewHolder(final View v, final VHEmptyListener listener, final boolean isCredit) {
        super(v);
        this.listener = listener;

        final Activity activity = UiHelper.getActivityFromView(itemView);
        final TextView view = (TextView) UiHelper.findViewIn(v, R.id.rfv_tv_vec);

        view.setBackgroundColor(UiHelper.getColor(activity, R.color.vvr_root_bg));
        view.setMinHeight(UiHelper.getDimensionPixels(activity, R.dimen.vvr_height));
        // One helper value pads both the left and right sides, with no vertical padding.
        int val = UiHelper.getWidthTenPercent(activity);
        view.setPadding(val, 0, val, 0); view.setOnClickListener(this);
        view.setTypeface(UiHelper.loadTypeface(activity, R.string.font_os_semiBold));
        view.setTextColor(UiHelper.getColor(activity, R.color.vvr_empty));
        // The label joins the add-new string with the credit string when isCredit is true, and
        // with the vehicle string otherwise.
        view.setText(UiHelper.formatJoinedResources(activity, R.string.vvr_add_new, isCredit ? R.string.vc_add_credit : R.string.vvr_vehicle));
    }
    @Override public void bindAdapterType(AdapterTypes types) {

    }
    /**
     * RecyclerView reports -1 for a holder that is not bound to a position, such as during
     * removal, so taps on such a holder are dropped.
     */
    @Override public void onClick(View v) {
        // The listener fires only when getAdapterPosition() returns a value above -1.
        if ( -1 < getAdapterPosition()) listener.emptyItem();
    }
}
