/*
 * Drives a reservation summary screen. After setReservationData stores the reservation, session id
 * and consumer id, populateReservation fills the view from the quote's itemized charges.
 * submitReservation then builds a parameter map from the reservation and a profile, and either
 * modifies or creates the booking through the repository. Every line item lookup goes through
 * findLineItem, which searches the current quote's charges by type id, so when refreshQuote
 * replaces the quote item, every later total changes. Every asynchronous callback checks the view
 * for null before using it.
 */
package app.booking.ui;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ClassNameHelper;
import app.helpers.ValidationUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MQuoteItem;
import mp.wallypark.data.modal.MReceiptLineItem;
import mp.wallypark.data.modal.MReservationResponse;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ReservationPresenter extends BasePresenter<ReservationView> implements ViewLifecycleAware {
    public final AppGlobal appGlobal;
    /**
     * Null until setReservationData runs; populateReservation returns early while it is null, but
     * most other methods dereference it directly.
     */
    public MCreateReservation reservation;
    public final DataRepository api;
    /**
     * Passed as the session argument to every repository call made here.
     */
    public String sessionId;
    /**
     * Sent as the consumerId parameter when a reservation is submitted.
     */
    public String consumerId;

    public ReservationPresenter(AppGlobal appGlobal, ReservationView view, DataRepository api) {
        this.appGlobal = appGlobal;
        this.view = view;
        this.api = api;
    }

    public final void showCardSummary() {
    // The cards object is dereferenced without a check, so callers need the reservation to hold
    // cards.
    final MCards cards = reservation.getCards();
    view.showCardDetails(cards.getLastFourDigits(), cards.getCreditTypeId());
    }

    public final void showCreditAmount() {
    double creditTotal = lineItemTotal(14);
    double zero = 0D;
    // Credit shows only when the type 14 total is above zero; otherwise the payment amount is left
    // untouched.
    if (zero < creditTotal) {
        // The pattern writes a literal minus and dollar sign before the number, so 12.5 becomes
        // "-$12.50".
        NumberFormat decimalFormat = new DecimalFormat("-$#0.00");
        view.setPaymentAmount(decimalFormat.format(creditTotal), false);
    }
    }

    public void populateReservation() {
    if (ValidationUtils.isNull(reservation)) return;
    // Joins the lot code and description with a hyphen, for example "A1" and "Lot" give "A1-Lot".
    view.setReservationTitle(String.format(Locale.getDefault(), "%s-%s",
            reservation.getFindWallyPark().getCode(),
            reservation.getFindWallyPark().getDescription()));

    // Reformats from dd/MM/yy hh:mm a to MM/dd/yy | hh:mm a, where the quoted " | " is literal
    // text; the check-out field reads arrivalTime the same way.
    view.setCheckInDate(DateUtil.getInstance()
            .formatParsed(reservation.getDepartureDate(), "dd/MM/yy hh:mm a", "MM/dd/yy' | 'hh:mm a"));
    view.setCheckoutDate(DateUtil.getInstance()
            .formatParsed(reservation.getArrivalTime(), "dd/MM/yy hh:mm a", "MM/dd/yy' | 'hh:mm a"));

    // If there is an applied discount, apply
    if(!ValidationUtils.isNull(reservation.getPromo())) {
        // The discount amount is the type 7 line item total in the current quote.
        double discountTotal = lineItemTotal(7);
        NumberFormat decimalFormat = new DecimalFormat("-$#0.00");
        // A corporate profile shows the promo code above the corporate label along with the
        // amount, even when that amount is zero.
        if (appGlobal.getProfile()
                .isCorporate()) {
            view.showDiscount(String.format(Locale.getDefault(), "%s\n%s",
                    reservation.getPromo()
                .getDiscountCode(),
                    view.getContext()
                        .getString(R.string.corporate_discount)),
                    decimalFormat.format(discountTotal));
        } else if(discountTotal > 0D){
            // A non-corporate profile shows the promo only when it produced a positive discount.
            view.showDiscount(reservation.getPromo()
                    .getOptionDetails(), decimalFormat.format(discountTotal));
        } else{
            view.hideDiscount();
        }
    } else {
        // Without a promo, a corporate profile still gets the corporate label, with an empty
        // amount.
        if (appGlobal.getProfile()
                .isCorporate()) {
            view.showDiscount(view.getContext()
                    .getString(R.string.corporate_discount), "");
        } else {
            view.hideDiscount();
        }
    }

        showCreditAmount();

    MReceiptLineItem base;
    // The type 1 charge is the base item; when its total is exactly zero, the type 2 charge is
    // shown in its place.
    base = findLineItem(1);
    if(base.getLineItemTotal() == (0D)){
        base = findLineItem(2);
    }
    view.setItemDescription(base.getDescription());
    view.setTotalAmount(base.getLineItemTotal());
    //update line items
    updateTotals();

    // Only prepaid channels prompt for a card; this chooses between a card already on file and a
    // request to add one.
    if (reservation != null && reservation.getChannelList() != null && reservation.getChannelList()
            .isPrepaid()) {
        if (!ValidationUtils.isNull(reservation.getCards())) {
            view.showCardOnFile();
        } else {
            view.showAddCardPrompt();
        }
    } else {
        view.hideCardPrompt();
    }
    // Both submit enablement and card section visibility follow isCardRequired, which reads the
    // departure-selected flag.
    view.setSubmitEnabled(isCardRequired());
    updateCardUi();
    }

    public void setReservationData(MCreateReservation reservation, String sessionId, String consumerId) {
    this.reservation = reservation;
    this.sessionId = sessionId;
    this.consumerId = consumerId;
    }

    public final void markCardSelected() {
    // Sets the reservation's arrival-selected flag; openScreen and finishFlow call this before
    // navigating away.
    reservation.setArrivalSelected(true);
    }

    public void submitReservation(MProfile profile) {
    if (view == null) return;
    // Stops with an error while isCardRequired is false, before any parameters are built.
    if (!isCardRequired()) {
        view.showCardRequiredError();
        return;
    }

    final Map<String, String> param = new HashMap<>();
    if (reservation.getChannelList() != null && reservation.getChannelList()
            .isPrepaid()) {
        // A prepaid channel needs a stored card, whose vault id is sent as paymentVaultId.
        if (ValidationUtils.isNull(reservation.getCards())) {
            view.showMissingCardError();
            return;
        }
        param.put("paymentVaultId", reservation.getCards()
                .getConsumerPaymentVaultId());
    }
    // The progress bar is turned on only after both validations pass, so an early return never
    // leaves it spinning.
    view.setProgressBar(true);
    param.put("QuoteId", String.valueOf(reservation.getRateResult()
            .getQuoteItem()
            .getQuoteId()));
    param.put("FirstName", profile.getFirstName());
    param.put("LastName", profile.getLastName());
    param.put("Phone", profile.getHomePhone());
    param.put("Email", profile.getEmail());
    param.put("Address", profile.getAddress1());
    param.put("City", profile.getCity());
    param.put("State", profile.getState());
    param.put("Country", profile.getCountry());
    param.put("PostalCode", profile.getPostalCode());
    // The cancel-policy opt-in is always sent as the string "true".
    param.put("optCancelPolicy", String.valueOf(true));
    param.put("consumerId", consumerId);
    param.put("ChannelId", String.valueOf(reservation.getRateResult()
            .getChannelId()));
    // Converts the arrival time from dd/MM/yy hh:mm a to the 24-hour yyyy-MM-dd'T'HH:mm:ss form
    // sent as endDate.
    param.put("endDate", DateUtil.getInstance()
            .formatParsed(reservation.getArrivalTime(), "dd/MM/yy hh:mm a", "yyyy-MM-dd'T'HH:mm:ss"));
    if (!ValidationUtils.isNull(reservation.getPromo())) {
        param.put("DiscountPromo", reservation.getPromo()
                .getOptionDetails());
    }
    // A selected index of 0 or more routes to modification; -1 or lower routes to creation.
    if(-1 < reservation.getSelectedIndex()){
        modifyReservation(param);
    } else {
        createReservation(param);
    }
    }

    public final void modifyReservation(Map<String,String> param) {
        // The selected index is sent as the confirmation number of the reservation being changed.
        param.put("confirmationNumber", String.valueOf(reservation.getSelectedIndex()));
    api.modifyReservation(sessionId, param, new ApiService.Callback<String>() {
        public void onSuccess(String confirmationNumber) {
            if (view != null) {
                view.setProgressBar(false);
                // A positive selected index is shown as the confirmation; otherwise the server's
                // string is parsed, and Integer.valueOf throws NumberFormatException if that
                // string is not an integer.
                if(reservation.getSelectedIndex() > 0) {
                    view.showConfirmation(reservation.getSelectedIndex());
                } else {
                    view.showConfirmation(Integer.valueOf(confirmationNumber));
                }
            }
        }

        public void onFailure(MError mError) {
            if (view != null) {
                view.setProgressBar(false);
                view.showToast(mError.getMessage());
            }
        }

        @Override
        public void onNetworkFailure(int messageStringId) {
            if (view != null) {
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(messageStringId));
            }
        }
    });
    }

    public final boolean hasFeeKeyword(String desc) {
    // Matching is a lowercase substring test, so "Airport Tax" and "Feeder" both match; a null
    // description throws.
    String[] feeKeywords = new String[]{"tax", "fee", "surcharge"};
    for (String word : feeKeywords) {
        if (desc.toLowerCase()
                .indexOf(word) >= 0) {
            return true;
        }
    }
    return false;
    }

    public final void createReservation(Map<String, String> param) {
    api.createReservation(sessionId, param, new ApiService.Callback<MReservationResponse>() {
        public void onSuccess(MReservationResponse response) {
            if (view != null) {
                view.setProgressBar(false);
                view.showConfirmation(Integer.valueOf(response.getReservationId()));
            }
        }

        public void onFailure(MError mError) {
            if (view != null) {
                view.setProgressBar(false);
                view.showToast(mError.getMessage());
                // Creation failures show a toast and also an error dialog; modification failures
                // show only the toast.
                view.showErrorDialog(mError);
            }
        }

        @Override
        public void onNetworkFailure(int messageStringId) {
            if (view != null) {
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(messageStringId));
            }
        }
    });
    }

    public final void updateTotals() {
    // Without a quote item nothing is drawn, and the view keeps its previous totals.
    if (ValidationUtils.isNull(reservation.getRateResult()
            .getQuoteItem())) {
        return;
    }
    double adminFees = 0D;
    for (MReceiptLineItem adminfee : reservation.getRateResult()
            .getQuoteItem()
            .getItemizedCharges()) {
        // Sums type 5 and type 6 charges whose descriptions contain no fee keyword; for example,
        // "Service" 2.00 plus "Airport Fee" 3.00 adds up to 2.00.
        boolean isAdminfee = 5 == adminfee.getLineItemTypeId() || 6 == adminfee.getLineItemTypeId();
        if (isAdminfee && !hasFeeKeyword(adminfee.getDescription())) {
            adminFees += adminfee.getLineItemTotal();
        }
    }
    if (adminFees <= 0D) {
        view.hideTotalAmount();
    } else {
        // Labels the sum with the arrival date when it is non-empty, and with "Donation"
        // otherwise.
        view.showCharge((ValidationUtils.isNotEmpty(reservation.getArrivalDate())) ? reservation.getArrivalDate() : "Donation", adminFees);
    }
    // Counts days between the departure and arrival values, each parsed with only the dd/MM/yy
    // part.
    long nights = DateUtil.getInstance()
            .daysBetween(DateUtil.getInstance()
                            .parseDate(reservation.getDepartureDate(),
                                    "dd/MM/yy"),
                    DateUtil.getInstance()
                            .parseDate(reservation.getArrivalTime(),
                                    "dd/MM/yy"));
    // A same-day stay counts as one night, so the view never receives zero.
    if (0 == nights) ++nights;
    double foods = lineItemTotal(3);
    int quantity = lineItemQuantity(3);
    // The quantity charge appears only when the type 3 total is positive; the view is not told to
    // hide it otherwise.
    if (foods > 0D) {
        view.showQuantityCharge(quantity, foods);
    }
    view.setStayDetails(nights, reservation.getRateResult()
            .getBasePrice());

    double prepaid = lineItemTotal(13);
    view.setPrepaidAmount(prepaid);
    // The options figure here is the type 9 line item total, not the optionId-based sum from
    // getOptionsTotal.
    view.setOptionsTotal(lineItemTotal(9));
    }

    public void setCardSectionVisible(boolean visible) {
        //  Sets the card types, then shows the card summary
    if (view == null) {
        return;
    }
    // Hiding skips the network call: the loading state is cleared and the card summary is shown
    // straight away.
    if (!visible) {
        view.setCardTypesLoading(false);
        showCardSummary();
        return;
    }
    view.setCardTypesLoading(true);
    // On success, the card types are listed before the card summary is drawn.
    api.getCardTypes(sessionId, new ApiService.Callback<ArrayList<MCardTypes>>() {
        public void onSuccess(ArrayList<MCardTypes> cardTypesList) {
            if (ValidationUtils.isNull(view)) return;
            view.setCardTypesLoading(false);
            view.showCardTypes(cardTypesList);
            showCardSummary();
        }

        public void onFailure(MError mError) {
            if (view != null) {
                view.showToast(mError.getMessage());
                // Both failure paths re-enable the card type control, but only an API error shows
                // a message; the loading state is not cleared on either path.
                view.setCardTypesEnabled(true);
            }
        }

        @Override
        public void onNetworkFailure(int messageStringId) {
            if (view != null) {
                view.setCardTypesEnabled(true);
            }
        }
    });
    }

    // Returns the charge of the given type, or an empty item of that type when there is none
    public final MReceiptLineItem findLineItem(int lineItemTypeId) {
    final List<MReceiptLineItem> itemizedCharges = reservation.getRateResult()
            .getQuoteItem()
            .getItemizedCharges();
    final MReceiptLineItem probe = new MReceiptLineItem();
    probe.setLineItemTypeId(lineItemTypeId);
    // indexOf relies on MReceiptLineItem.equals to match the probe, which carries only the type
    // id; with no match, the probe itself is returned, so callers never receive null.
    final int match = itemizedCharges.indexOf(probe);
    return (0 > match) ? probe : itemizedCharges.get(match);
    }

    public final int lineItemQuantity(int lineItemTypeId) {
    return findLineItem(lineItemTypeId).getQuantity();
    }

    public final double lineItemTotal(int lineItemTypeId) {
    return findLineItem(lineItemTypeId).getLineItemTotal();
    }

    public final double getBaseFare() {
    return lineItemTotal(1);
    }

    public final double getOptionsTotal() {
    // A one-element array acts as a mutable accumulator, because the lambda cannot reassign a
    // captured local; option totals of 4.00 and 6.50 give 10.50.
    final double[] optionsTotal = {0D};
    reservation.getRateResult().getQuoteItem().getItemizedCharges().stream().filter(item -> isOptionItem(item)).forEach( item -> addLineItemTotal( optionsTotal, item ) );
    return optionsTotal[0];
    }
    public void finishFlow(Class<?> screenClass) {
        // Does nothing when the view is gone; the class argument is not read.
        if (ValidationUtils.isNull(view)) return;
        markCardSelected();
        view.finishView();
    }

    public void updateCardUi() {
    if (isCardRequired()) {
        view.showCardSection();
    } else {
        // Simply don't show a payment option.
        view.hidePaymentOptions();
    }
    }

    public final boolean isCardRequired() {
    return reservation.isDepartureSelected();
    }

    /// Helper function: check if item has corresponding option.
    public static boolean isOptionItem(MReceiptLineItem item) {
    return item.getOptionId() > 0;
    }

    /// Helper function: Add line item total to option totals array
    public static void addLineItemTotal(double[] optionsTotal, MReceiptLineItem item) {
    optionsTotal[0] += item.getLineItemTotal();
    }

    public void openScreen(Class<?> pClassName) {
    markCardSelected();
    view.openScreen(ClassNameHelper.getClassSimpleName(pClassName));
    }

    public void showAmountDue() {
        // Just presets the value for the view.
    final double baseFare = getBaseFare();
    final double optionTotal = getOptionsTotal();
    final double totalAmount = lineItemTotal(12);
    // The type 12 total is rounded up to whole units, so 42.10 is shown as 43.
    int amt = (int) Math.ceil(totalAmount);
    view.setAmountDue(amt);
    }

    public void refreshQuote() {
    if (ValidationUtils.isNull(view)) return;

    view.setProgressBar(true);
    // Asks the repository to re-price the current quote id with 0 as the amount argument.
    api.applyLoyaltyPoints(sessionId, String.valueOf(reservation.getRateResult()
            .getQuoteItem()
            .getQuoteId()), 0, new ApiService.Callback<MQuoteItem>() {
        public void onSuccess(MQuoteItem response) {
            if (view != null) {
                view.setProgressBar(false);
                // The returned quote replaces the stored one, so later lookups through
                // findLineItem read the new charges.
                reservation.getRateResult()
                        .setQuoteItem(response);
                // Resets the payment amount to "0" and marks the field enabled, then redraws the
                // totals; the title, dates and discount are not refreshed.
                view.setPaymentAmount("0", true);
                updateTotals();
            }
        }

        public void onFailure(MError mError) {
            if (view != null) {
                view.setProgressBar(false);
                view.showToast(mError.getMessage());
            }
        }

        @Override
        public void onNetworkFailure(int messageStringId) {
            if (view != null) {
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(messageStringId));
            }
        }
    });
    }
}
