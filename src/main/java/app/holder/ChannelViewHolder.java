/*
 * Holds a list row that shows a parking channel's name and its first address. The constructor
 * finds the two text views and pads the row from dimension resources. bind casts the item to
 * MParking and fills both views from its channel list.
 */
package app.holder;

import android.view.View;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.Locale;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.data.modal.MParking;
import mp.wallypark.rel.R;

public class ChannelViewHolder extends ItemViewHolder {

    public final TextView channelText;
    public final TextView addressText;

    public ChannelViewHolder(View itemView) {
        super(itemView);
        channelText = UiHelper.findViewIn(itemView, R.id.psh_tv_channel);
        addressText = UiHelper.findViewIn(itemView, R.id.psh_tv_address);
        int topBottom = UiHelper.getDimensionPixels(UiHelper.getActivityFromView(itemView), R.dimen.ph_padding_topBottom);
        int sidePadding = UiHelper.getDimensionPixels(UiHelper.getActivityFromView(itemView), R.dimen.prc_padding_leftRight_root);
        itemView.setPadding(sidePadding, topBottom, sidePadding, topBottom);
    }

    @Override
    public void bind(AdapterTypes item) {

        MChannelList modal = ((MParking) item).getmChannelList();

        channelText.setText(modal.getChannelName());
        MChannelRecord channelRecord = modal.getmChannelRecord();

        // The address is address1, a space, then address2, with a null address2 shown as empty: "1
        // Main St" with null gives "1 Main St ". The else branch clears the text so a recycled row
        // does not keep an earlier address.
        if (!ValidationUtils.isEmpty(channelRecord) && channelRecord.getAddresses().size() > 0)
            addressText.setText(String.format(Locale.getDefault(), "%s %s", channelRecord.getAddresses().get(0).getAddress1(), channelRecord.getAddresses().get(0).getAddress2() != null ? channelRecord.getAddresses().get(0).getAddress2() : ""));
        else addressText.setText("");

    }
}
