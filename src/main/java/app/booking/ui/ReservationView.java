/*
 * Lists the screen operations ReservationPresenter calls: setters for dates, amounts and totals,
 * show and hide toggles for discount, card and payment sections, error and confirmation displays,
 * and navigation.
 */
package app.booking.ui;

import java.util.ArrayList;

import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.MvpView;

public interface ReservationView extends MvpView
{
    void openScreen(String screenName);

    /**
     * Receives either the formatted credit with false, or "0" with true after the quote is
     * refreshed.
     */
    void setPaymentAmount(String string, boolean isEnabled);

    void setAmountDue(int amountDue);

    void setSubmitEnabled(boolean b);

    void setCheckoutDate(String arrivalDate);

    void setCheckInDate(String departureDate);

    void setReservationTitle(String title);

    void showCardDetails(String lastFourDigits, int type);

    void showCharge(String desc, double lineItemTotal);

    void showQuantityCharge(int quantity, double lineItemTotal);

    void showCardOnFile();

    void showAddCardPrompt();

    void finishView();

    /**
     * Receives either the selected reservation index or the id parsed from the server response.
     */
    void showConfirmation(int reservationId);

    /**
     * Receives a night count of at least one together with the rate's base price.
     */
    void setStayDetails(long night, double rateResult);

    void setPrepaidAmount(double prepaid);



    void setTotalAmount(double lineItemTotal);


    void showCardRequiredError();


    void setCardTypesLoading(boolean b);

    void showCardTypes(ArrayList<MCardTypes> cardTypesList);

    void setCardTypesEnabled(boolean b);

    void hideTotalAmount();

    void showDiscount(String itemDescription, String credit);

    void showCardSection();

    void hidePaymentOptions();

    void hideCardPrompt();

    void showErrorDialog(MError mError);

    void hideDiscount();

    void setOptionsTotal(double optionsTotal);

    void setItemDescription(String optionDetails);

    void showMissingCardError();
}
