/*
 * Holds a selectable rate row made of a radio button and a price text. bind casts the item to
 * MParking, labels the button with the first itemized charge, and checks and colors it by
 * selection. Two named rates then override the label and color; otherwise the price color follows
 * promo, corporate or normal. The price is formatted with a percentage promo discount when one
 * applies. Tapping the button sends the adapter position to OffsetListener.onOffsetChanged.
 */
package app.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.helpers.UiHelper;
import app.parking.callback.OffsetListener;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import mp.wallypark.controllers.globalInterface.AdapterTypes;
import mp.wallypark.data.modal.MParking;
import mp.wallypark.data.modal.MRates;
import mp.wallypark.data.modal.MReceiptLineItem;
import mp.wallypark.data.modal.util.MReceiptLineItemUtil;
import mp.wallypark.rel.R;

public class RateViewHolder extends ItemViewHolder implements View.OnClickListener {

    public final RadioButton parkingTypeButton;
    public final OffsetListener listener;
    public final TextView rateText;

    public RateViewHolder(View itemView, OffsetListener listener) {
        super(itemView);
        this.listener = listener;
        rateText = UiHelper.findViewIn(itemView, R.id.pra_tv_rate);
        parkingTypeButton = UiHelper.findViewIn(itemView, R.id.pra_rb_parkingType);
        parkingTypeButton.setOnClickListener(this);
    }

    @Override
    public void bind(AdapterTypes item) {

        MParking parking = (MParking) item;
        // This assumes the quote has at least one itemized charge, because get(0) throws on an
        // empty list.
        MReceiptLineItem receiptLineItem = parking.getmRates().getQuoteItem().getItemizedCharges().get(0);

        parkingTypeButton.setText(receiptLineItem.getDescription());
        parkingTypeButton.setChecked(parking.getmRates().isSelected());
        parkingTypeButton.setTextColor(UiHelper.getColor(UiHelper.getActivityFromView(itemView), parking.getmRates().isSelected() ? R.color.pra_text_rate_sel : R.color.pra_text_rate_normal));

        boolean selectedPromo = parking.isSelectedPromo();
        int colorId;
        // The Komen check runs before the EV Plus check. Either one replaces the description label
        // with the features text and colors both the button and the price.
        if (isKomenDonationRate(parking)) {
            parkingTypeButton.setText(parking.getmRates().getFeatures());
            colorId = R.color.sgk_color;
            parkingTypeButton.setTextColor(UiHelper.getColor(UiHelper.getActivityFromView(itemView), R.color.sgk_color));
        } else if (isEvPlusRate(parking)) {
            parkingTypeButton.setText(parking.getmRates().getFeatures());
            colorId = R.color.ev_color;
            parkingTypeButton.setTextColor(UiHelper.getColor(UiHelper.getActivityFromView(itemView), R.color.ev_color));
        } else if (selectedPromo) colorId = R.color.pra_rate_discount;
        else if (parking.isCorporateUser()) colorId = R.color.pra_rate_corporate;
        else colorId = R.color.pra_rate_normal;

        rateText.setTextColor(UiHelper.getColor(UiHelper.getActivityFromView(itemView), colorId));

        Double basePrice = parking.getmRates().getBasePrice();

        if (selectedPromo) {

            // The promo line item is looked up by a fixed id among the same itemized charges.
            MReceiptLineItem promoDiscount = MReceiptLineItemUtil.getMReceiptLineItemForId(parking.getmRates().getQuoteItem().getItemizedCharges(), 7);
            // With operator type 2, unitPrice is read as a percent off the base: a base of 50.00
            // with unitPrice 10 gives 50 - 0.10 * 50 = 45.00. Any other type shows the
            // undiscounted base.
            if (promoDiscount.getOperatorType() != null && promoDiscount.getOperatorType() == 2) {
                // $1,234.56
                double discPrice = basePrice - (promoDiscount.getUnitPrice() / 100.0) * basePrice;
                // The dollar sign is fixed, but the grouping and decimal separators follow the
                // device locale.
                rateText.setText(String.format(Locale.getDefault(), "$%1$,.2f", discPrice));
            } else
                rateText.setText(String.format(Locale.getDefault(), "$%1$,.2f", basePrice));
        } else
            rateText.setText(String.format(Locale.getDefault(), "$%1$,.2f", basePrice));

    }

    /**
     * Returns true when the trimmed features text or the product id matches its single-entry list.
     * getFeatures must be non-null, or trim throws.
     */
    public final boolean isEvPlusRate(MParking parking) {

        List<String> evPlusRate = Arrays.asList("EV Plus Covered Valet");
        List<String> evPlusRateId = Arrays.asList("13121");

        MRates.Result result = parking.getmRates();
        return evPlusRate.contains(result.getFeatures().trim()) || evPlusRateId.contains(result.getProductID());
    }

    /**
     * Uses the same matching rule as isEvPlusRate with its own name and product id, and has the
     * same non-null features precondition.
     */
    public final boolean isKomenDonationRate(MParking parking) {

        List<String> komenDonationRate = Arrays.asList("Komen Donation Covered Self Park");
        List<String> komenDonationRateProduct = Arrays.asList("12031");

        MRates.Result result = parking.getmRates();
        return komenDonationRate.contains(result.getFeatures().trim()) || komenDonationRateProduct.contains(result.getProductID());
    }

    @Override
    public void onClick(View v) {
        // The position sent can be RecyclerView.NO_POSITION if the row has already left the
        // adapter.
        if (R.id.pra_rb_parkingType == v.getId())
            listener.onOffsetChanged(getAdapterPosition());
    }

}
