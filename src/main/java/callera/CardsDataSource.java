/*
 * Keeps the list of saved cards and writes each card's label into a CardLabelView by position.
 */
package callera;

import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.util.Pair;

import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.span.SpanBuilder;

import java.util.List;

import mp.wallypark.data.modal.MCards;
import mp.wallypark.rel.R;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class CardsDataSource extends BasePresenter<CardLabelView> implements ViewLifecycleAware {
    /**
     * The constructor keeps the given list itself, so later changes by its owner show up in
     * getCount and getCard.
     */
    public final List<MCards> cards;

    public CardsDataSource(List<MCards> cards) {
        this.cards = cards;
    }


    public void bindCard(CardLabelView name, int position) {
        MCards card = getCard(position);
        Pair logo = UiHelper.getCardTypeLogo(card.getCreditTypeId(), name.getContext());

        if (!ValidationUtils.isNull(logo)) {
            // With a logo pair, the label is the pair's first value, a dash and the last four
            // digits; for example, X and 4321 give "X - 4321".
            name.setVehicleName(String.format("%s - %s", logo.first, card.getLastFourDigits()));
        } else {
            // Without a logo, the label is the vc_end string followed by the last four digits with
            // a bold StyleSpan, passed on as the builder's string form.
            SpanBuilder spanBuilder = new SpanBuilder(UiHelper.getStringRes(name.getContext(), R.string.vc_end));
            spanBuilder.appendSpan(card.getLastFourDigits(), new StyleSpan(Typeface.BOLD));
            name.setVehicleName(spanBuilder.toString());
        }
    }

    public final MCards getCard(int position) {
        // position must be within 0..size-1, or List.get throws.
        return cards.get(position);
    }

    public int getCount() {
        return cards.size();
    }
}
