/*
 * Shows a channel's header row: its name with an expand indicator, and its first address or four
 * dashes when there is none. A tap anywhere on the row reports the holder's adapter position to
 * the RecordListener. The indicator is redrawn rotated and tinted while the item is expanded.
 */
package app.adapter.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.rel.R;

public class ChannelRecordViewHolder extends BaseViewHolder implements View.OnClickListener {

	public final Context context;

	public final TextView channelNameText;
	public final TextView channelAddressText;

	public final RecordListener listener;

	public ChannelRecordViewHolder(View view, final RecordListener listener) {
		super(view);
		this.listener = listener;

		context = UiHelper.getActivityFromView(view);

		channelNameText = (TextView) UiHelper.findViewIn(view, R.id.rcdh_tv_channelName);
		channelAddressText = (TextView) UiHelper.findViewIn(view, R.id.rcdh_tv_channelAddress);
		LinearLayout rootView = (LinearLayout) UiHelper.findViewIn(view, R.id.rcdh_root);
		rootView.setOnClickListener(this);
		int dimen2 = UiHelper.getFivePercentWidth(context);
		channelNameText.setPadding(dimen2, 0, dimen2, 0);

		final int mIconSize = UiHelper.getDrawable(context, 2131230951).getIntrinsicWidth();
		int sideMargin = dimen2 + mIconSize;
		channelNameText.setCompoundDrawablePadding(sideMargin);
		// The name text starts one dimen2 plus icon past the drawable, and the address is indented
		// by that amount twice. With 36 px and 24 px this gives 60 px, then 120 px, the same as
		// the rates block's side padding.
		sideMargin += dimen2 + mIconSize;
		channelAddressText.setPadding(sideMargin, 0, 0, 0);
	}

	@Override
	public void bind(AdapterTypes adapterType) {

		MChannelList mChannelList = (MChannelList) adapterType;

		channelNameText.setText(mChannelList.getChannelName());
		MChannelRecord mChannelRecord = mChannelList.getmChannelRecord();

		// The null check must come first so that getAddresses is only called on an existing
		// record.
		if (!ValidationUtils.isNull(mChannelRecord)
				&& !mChannelRecord.getAddresses().isEmpty()) {
			channelAddressText.setText(mChannelRecord.getAddresses().get(0).getAddress1());
		} else {
			channelAddressText.setText("----");
		}

		updateExpandIcon(mChannelList.isExpanded());
	}

	/**
	 * When collapsed, drawable 2131230951 is used as is; when expanded, it is rotated 90 degrees
	 * and tinted with rcdh_expand. It is set as the start drawable, so it sits on the left in
	 * left-to-right layouts and on the right in right-to-left ones.
	 */
	public final void updateExpandIcon(boolean isExpanded) {

		Drawable drawable = UiHelper.getDrawable(context, 2131230951);
		if (isExpanded) {
			drawable = UiHelper.getRotatedDrawable(context, 2131230951, 90f);
			drawable = UiHelper.tintDrawable(context, drawable, R.color.rcdh_expand);
		}
		channelNameText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		if (R.id.rcdh_root == viewId) {
			// The position may be NO_POSITION (-1) if the holder has no current adapter item.
			listener.onRecordClick(getAdapterPosition());
		}
	}
}
