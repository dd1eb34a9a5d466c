/*
 * Holds the header row of a parking search, showing the chosen channel or location, a rate label
 * and a rate section that can be hidden. The constructor finds the views, pads them from dimension
 * resources, and registers a one-shot layout listener that reports the root's measured height
 * through ProgressListener.onProgress. bind casts the item to MParking, fills the name and
 * address, picks the rate color and label, and shows or hides the rate items. Tapping the edit
 * image calls onComplete.
 */
package app.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.parking.callback.ProgressListener;

import java.util.Locale;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MParking;
import mp.wallypark.rel.R;

public class ParkingViewHolder extends ItemViewHolder implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    public final TextView channelText;
    public final TextView addressText;
    public final ImageView editButton;
    public final TextView rateText;
    public final RelativeLayout rateItemsLayout;
    public final RelativeLayout rootLayout;
    public final ProgressListener listener;

    public ParkingViewHolder(View itemView, ProgressListener listener) {
        super(itemView);
        this.listener = listener;
        channelText = UiHelper.findViewIn(itemView, R.id.psh_tv_channel);
        // The channel name is limited to a single line.
        channelText.setMaxLines(1);
        addressText = UiHelper.findViewIn(itemView, R.id.psh_tv_address);
        editButton = UiHelper.findViewIn(itemView, R.id.rph_img_edit);
        editButton.setOnClickListener(this);
        rateText = UiHelper.findViewIn(itemView, R.id.ph_rate);

        Activity activity = UiHelper.getActivityFromView(itemView);
        int sidePadding = UiHelper.getDimensionPixels(activity, R.dimen.prc_padding_leftRight_root);

        rateItemsLayout = UiHelper.findViewIn(itemView, R.id.fp_lay_rateItems);
        int topBottom = UiHelper.getDimensionPixels(activity, R.dimen.ph_margin_topBottom_item);
        rateItemsLayout.setPadding(sidePadding, topBottom, sidePadding, topBottom);

        rootLayout = UiHelper.findViewIn(itemView, R.id.ph_lay_root);
        topBottom = UiHelper.getDimensionPixels(activity, R.dimen.ph_padding_topBottom);
        rootLayout.setPadding(sidePadding, topBottom, sidePadding, topBottom);

        // The listener is added once per holder, so the height is measured after the first layout
        // pass, when getHeight is no longer zero.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void bind(AdapterTypes item) {
        MParking modal = ((MParking) item);

        // The address is cleared up front because only one branch below sets it, and a recycled
        // row could otherwise show a previous address.
        addressText.setText("");

        if (ValidationUtils.isEmpty(modal.getmChannelList())) {
            MFindWallyPark location = modal.getmSelectedLocation();
            // With no channel list, the text is the location code, a hyphen, then the location's
            // toString. For example, code "ABC" gives "ABC-" followed by that string.
            channelText.setText(String.format(Locale.getDefault(), "%s-%s", location.getCode(), location));
        } else {
            MChannelList channelList = modal.getmChannelList();
            channelText.setText(channelList.getChannelName());
            MChannelRecord channelRecord = channelList.getmChannelRecord();
            if (!ValidationUtils.isEmpty(channelRecord) && channelRecord.getAddresses().size() > 0) {
                addressText.setText(channelRecord.getAddresses().get(0).getAddress1());
            }
        }

        int colorId, textId;
        // Promo wins over corporate, and normal applies only when both flags are false. The color
        // and label are always chosen from the same branch, so they stay matched.
        if (modal.isSelectedPromo()) {
            colorId = R.color.pra_rate_discount;
            textId = R.string.ph_rate_promo;
        } else if (modal.isCorporateUser()) {
            colorId = R.color.pra_rate_corporate;
            textId = R.string.ph_corporate;
        } else {
            colorId = R.color.pra_rate_normal;
            textId = R.string.ph_rate;
        }

        rateText.setTextColor(UiHelper.getColor(UiHelper.getActivityFromView(itemView), colorId));
        rateText.setText(textId);
        if (modal.isRateheaderShow())
            UiHelper.showGroup(rateItemsLayout);
        else UiHelper.hideGroup(rateItemsLayout);

        // One of two fixed image resource ids is chosen, depending on whether the rate header is
        // closed.
        int resId = modal.isRateHeaderClose() ? 2131231096 : 2131231095;
        editButton.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        if (R.id.rph_img_edit == v.getId())
            listener.onComplete();
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself before reporting, so onProgress fires only for the first
        // layout, and later relayouts do not send the height again.
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener.onProgress(rootLayout.getHeight());
    }
}
