package reservation2;

import mp.wallypark.data.modal.MReservationConfirm;
import mp.wallypark.utility.mvp.MvpView;

/**
 * ReservationPresenter drives this view and checks it for null after every network response.
 */
public interface ReservationView extends MvpView {
    void setStartDate(String formatDate);

    void setEndDate(String formatDate);

    void setChannelName(String channelName);

    /**
     * Amount is the type 13 line total, cast to float.
     */
    void showMapLocation(Integer confirmationNumber, Float amount, String productDescription, String channelName);

    void setProductDescription(String productDescription);

    void showNoLineItems();

    void setTicketPrice(double lineItemTotal);

    void showDonation(String donationDescription, double lineItemTotal);

    void showTax(int taxQuantity, double taxTotal);

    /**
     * The second argument receives the ticket item's unit price, not its line total.
     */
    void setQuantityAndPrice(long lineItemQuantity, double lineItemTotal);

    void setTotal(double total);

    void setBalanceDue(double balanceDue);

    void setTotalCharged(String formattedAmount);

    void setPrepaidLabel(String label);

    /**
     * Payment Label information
     *
     * @param label payment label
     * @param lineItemTotal amount paid
     */
    void setPaymentLabel(String label, double lineItemTotal);

    /**
     * Show address on map
     * @param address address
     */
    void showAddress(String address);

    /**
     * Visible only when the balance is above zero.
     */
    void setBalanceVisible(boolean isVisible);

    /**
     * Shows the total of the tax, fee and surcharge line items.
     * @param amount total amount
     */
    void setCreditTotal(double amount);

    /**
     * Hide credit amount when there is no discount line item
     */
    void hideCreditAmount();

    /**
     * Shown when resending the confirmation e-mail fails.
     */
    void showResendError();

    void showDiscount(String discountDescription, double total);

    void showLoadError();

    /**
     * Shows the amount redeemed on the reservation
     * @param amount redeemed amount
     */
    void setRedeemedAmount(double amount);

    void setLoading(boolean show);

    void onReservationLoaded();

    /**
     * Called after the reservation has been added as a calendar event.
     */
    void showConfirmation();

    void showReservation(MReservationConfirm confirmation,boolean isCancellable);

    /**
     * Called only after the confirmation e-mail was resent, once loading is turned off.
     */
    void showConfirmationEmailSent();
}
