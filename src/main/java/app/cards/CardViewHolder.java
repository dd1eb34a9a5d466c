/*
 * Binds one saved card to a list row: a string-resource prefix followed by the last four digits in
 * bold, a radio button showing whether the card is selected, and one of three states in the
 * card-type area. The constructor pads the root by ten percent of the activity width and inflates
 * the card layout into a view stub. Only after that does it look up the card views. Clicks on the
 * retry icon and the radio go to onClick, which forwards them to the shared CardsListener.
 */
package app.cards;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.span.SpanBuilder;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.rel.R;
import viewholder.ListItemViewHolder;

public class CardViewHolder extends ListItemViewHolder
{
	public final TextView cardNumberView;
	public final CardsListener listener;
	public final ImageView cardTypeIcon;
	public final ProgressBar progressBar;
	public final ImageView failRefreshIcon;
	public final RadioButton selectRadio;

	public CardViewHolder(View v, boolean hideDefaultRadio, CardsListener listener)
	{
		super(v);

		// The same value is used as left and right padding, so the card is inset by ten percent of
		// the screen width on each side.
		int tenPercent = UiHelper.getWidthTenPercent(
				UiHelper.getActivityFromView(itemView));

		RelativeLayout card = UiHelper.findViewIn(v, R.id.rfv_root);

		card.setPadding(tenPercent, 0, tenPercent, 0);

		View sizeReference = UiHelper.findViewIn(v, R.id.rfv_tv_empty);

		selectRadio = UiHelper.findViewIn(v, R.id.rfv_rb_default);

		// When hidden, the radio gets no click listener, so this row never reports a selection
		// through itemClickListener.
		if (hideDefaultRadio)
		{
			UiHelper.hideView(selectRadio);
			UiHelper.hideView(sizeReference);
		}
		else
		{
			selectRadio.setOnClickListener(this);
		}

		ViewStub viewStub = UiHelper.findViewIn(v, R.id.rfv_vs);

		viewStub.setLayoutResource(R.layout.row_view_cards);

		// The rvc_ views below come from row_view_cards, so they can only be found after this
		// inflation.
		viewStub.inflate();

		this.listener = listener;

		cardNumberView = UiHelper.findViewIn(v, R.id.rvc_tv_num);

		cardTypeIcon = UiHelper.findViewIn(v, R.id.rvc_img_cardType);

		progressBar = UiHelper.findViewIn(v, R.id.crs_pb_progress);

		failRefreshIcon = UiHelper.findViewIn(v, R.id.crs_img_failRefresh);

		failRefreshIcon.setOnClickListener(this);
	}

	@Override
	public void bindAdapterType(AdapterTypes adapterType)
	{
		Activity a = UiHelper.getActivityFromView(itemView);

		final MCards card = (MCards) adapterType;

		SpanBuilder spanBuilder = new SpanBuilder(UiHelper.getStringRes(
				a, R.string.vc_end));

		spanBuilder.appendSpan(card.getLastFourDigits(), new StyleSpan(Typeface.BOLD));

		cardNumberView.setText(spanBuilder);

		selectRadio.setChecked(card.isSelected());

		// Three states from a nullable Boolean. Null shows the progress bar while types load,
		// false shows the retry icon, and true shows the card-type logo.
		if (ValidationUtils.isNull(card.getCardTypesPresent()))
		{
			UiHelper.showView(progressBar);

			UiHelper.hideView(failRefreshIcon);

			UiHelper.hideView(cardTypeIcon);
		}
		else
		{
			if (!card.getCardTypesPresent())
			{
				UiHelper.showView(failRefreshIcon);

				UiHelper.hideView(progressBar);

				UiHelper.hideView(cardTypeIcon);
			}
			else
			{

				final Pair<String, Integer> cardMap =
						UiHelper.getCardTypeLogo(card.getCreditTypeId(), a);

				// With no logo found for the credit type id, the icon keeps whatever image it last
				// had but is still shown.
				if (!ValidationUtils.isNull(cardMap))
				{
					cardTypeIcon.setImageResource(cardMap.second);
				}

				UiHelper.showView(cardTypeIcon);

				UiHelper.hideView(progressBar);

				UiHelper.hideView(failRefreshIcon);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// A negative adapter position means the holder is not bound to an item, for example during
		// removal, so the click is ignored.
		if (0 > getAdapterPosition())
		{
			return;
		}

		int id = v.getId();

		if (id == R.id.crs_img_failRefresh)
		{
			listener.onRetryRequested();
		}
		else if (id == R.id.rfv_rb_default)
		{
			listener.itemClickListener(getAdapterPosition());
		}
	}
}
