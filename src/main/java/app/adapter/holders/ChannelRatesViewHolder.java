/*
 * Fills the expandable detail block for one channel. Each rate gets one inflated line with its
 * description and formatted unit price. Below the lines goes a deduplicated, case-insensitively
 * sorted list of service options. Every bind rebuilds these lines from scratch and shows or hides
 * the block from the item's expanded flag. Direction and reservation taps pass the holder's
 * adapter position to the RatesListener.
 */
package app.adapter.holders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MChannelRates;
import mp.wallypark.rel.R;

public class ChannelRatesViewHolder extends BaseViewHolder implements View.OnClickListener {

	public final Context context;

	public final LinearLayout rootContainer;
	public final LinearLayout rateContainer;

	public final TextView servicesText;

	public final View rootView;

	public final RatesListener listener;

	public ChannelRatesViewHolder(View view,final RatesListener listener) {
		super(view);
		this.listener = listener;

		context = UiHelper.getActivityFromView(view);

		rootView = UiHelper.findViewIn(view, R.id.rcd_view);
		rootContainer = (LinearLayout) UiHelper.findViewIn(view, R.id.rcd_rootContaner);
		rateContainer = (LinearLayout) UiHelper.findViewIn(view, R.id.rcd_rate_container);
		servicesText = (TextView) UiHelper.findViewIn(view, R.id.rcd_tv_services);
		Button directionButton = (Button) UiHelper.findViewIn(view, R.id.rcd_bt_direction);
		Button reservationButton = (Button) UiHelper.findViewIn(view, R.id.rcd_bt_reservation);

		directionButton.setOnClickListener(this);
		reservationButton.setOnClickListener(this);

		// Icon width comes from drawable 2131230951, the same drawable ChannelRecordViewHolder
		// measures, so both rows derive their indents from one source.
		final int mIconSize = UiHelper.getDrawable(context, 2131230951).getIntrinsicWidth();
		int dimen = UiHelper.getDimensionPixels(context, R.dimen.rcd_rate_margin_topBottom);
		final int dimen2 = UiHelper.getFivePercentWidth(context);

		// Align the rates with the channel name text, which sits after its arrow icon
		int sideMargin = dimen2 + mIconSize + dimen2 + mIconSize;
		// If getFivePercentWidth gives 36 px and the icon is 24 px, both left and right padding
		// are 36+24+36+24 = 120 px. That matches the address indent in ChannelRecordViewHolder.
		rootContainer.setPadding(sideMargin, dimen, sideMargin, dimen);
	}

	@Override
	public void bind(AdapterTypes adapterType) {
		MChannelList mChannelList = (MChannelList)adapterType;

		// Holders are reused, so rate lines from a previously bound channel must be cleared, or
		// they would pile up above the new ones.
		if (rateContainer.getChildCount() > 0) {
			rateContainer.removeAllViews();
		}
		List<String> optionList = new ArrayList<>();

		ArrayList<MChannelRates> ratesList = mChannelList.getmChannelRates();
		for (int i = 0; i < ratesList.size(); i++) {
			MChannelRates channelRates = ratesList.get(i);
			// Inflated with attachToRoot false so the container's layout params apply; the addView
			// below attaches it.
			View mRatesView = LayoutInflater.from(context).inflate(R.layout.row_fw_channel_rates, rateContainer, false);
			TextView rcdTvRate = (TextView) UiHelper.findViewIn(mRatesView , R.id.rcd_tv_rates);
			rcdTvRate.setText(channelRates.getDescription());

			TextView rcdTvPrice = (TextView) UiHelper.findViewIn(mRatesView , R.id.rcd_tv_price);
			rcdTvPrice.setText(UiHelper.formatPrice(context, channelRates.getUnitPrice().doubleValue()));

			rateContainer.addView(mRatesView);

			if (!ValidationUtils.isNullOrEmpty(channelRates.getOptionDetails())) {
				optionList.addAll(channelRates.getOptionDetails());
			}

		}

		StringBuilder serviceList = new StringBuilder();
		if (!ValidationUtils.isNullOrEmpty(optionList)) {
			// The case-insensitive TreeSet drops entries that differ only in case, keeps the first
			// spelling added and sorts the rest. For example, Shuttle, wifi, shuttle becomes
			// Shuttle then wifi.
			Set<String> optionSet = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			optionSet.addAll(optionList);

			for (String option : optionSet) {
				if (ValidationUtils.isNotEmpty(option)) {
					// Every kept option ends with a newline, the last one included.
					serviceList.append(option+"\n");
				}
			}


		}

		if (ValidationUtils.isNotEmpty(serviceList.toString())) {
			servicesText.setText(serviceList);
		} else {
			// Reached when no rate had a non-empty option.
			servicesText.setText(R.string.rcd_service_no);
		}

		if (mChannelList.isExpanded()) {
			UiHelper.showGroup(rootContainer);
			UiHelper.showView(rootView);
		} else {
			UiHelper.hideGroup(rootContainer);
			UiHelper.hideView(rootView);
		}

	}

	@Override
	public void onClick(View view) {

		int viewId = view.getId();
		switch (viewId) {
			case R.id.rcd_bt_direction:
				// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while adapter
				// changes are pending, and that value is passed on unchanged.
				listener.onDirectionClick(getAdapterPosition());
				break;
			case R.id.rcd_bt_reservation:
				listener.onReservationClick(getAdapterPosition());
				break;
		}

	}
}
