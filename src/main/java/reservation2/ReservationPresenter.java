/*
 * Loads one reservation and its channel, then pushes formatted receipt details into a
 * ReservationView. loadReservation starts a chain: authorizeAndLoad obtains an auth key,
 * fetchReservation stores the confirmation, loadChannel stores the channel record and its first
 * address, and renderReservation fills in the receipt and hides the progress bar. Later steps read
 * state set by earlier ones: loadChannel needs confirmation for the channel id, and renderDates,
 * getTimezoneName and saveReservation need address. mapEnabled gates both the map marker and the
 * street address.
 */
package reservation2;

import android.content.Context;

import app.api.ApiService;
import app.api.DataRepository;
import app.calendar.CalendarEvents;
import app.date.DateUtil;
import app.helpers.LocationUtils;
import app.helpers.ValidationUtils;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.data.modal.MReceiptLineItem;
import mp.wallypark.data.modal.MReservationConfirm;
import mp.wallypark.data.modal.ResAuthResult;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.rel.R;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ReservationPresenter extends BasePresenter<ReservationView> implements ViewLifecycleAware {

    /**
     * Network layer for the auth, confirmation, channel and resend requests; each result arrives
     * through an ApiService.Callback.
     */
    public final DataRepository api;
    /**
     * Set by applyConfirmation and null until then; rendering and saving methods read it without a
     * null check, while updateMapMarker returns early when it is null.
     */
    public MReservationConfirm confirmation;
    /**
     * Must be set through setReservationId before loadReservation, since the auth and confirmation
     * requests send it as a decimal string.
     */
    public int reservationId;
    public MChannelRecord channelRecord;
    /**
     * First address of the channel record; getTimezoneName and saveReservation need it non-null.
     */
    public MChannelRecord.Address address;
    public final Context context;
    /**
     * Off by default; while off, neither the map marker nor the street address is shown.
     */
    public boolean mapEnabled;
    public final AppGlobal appGlobal;

    public ReservationPresenter(Context context, ReservationView view, DataRepository api, AppGlobal appGlobal) {
        this.view = view;
        this.api = api;
        this.context = context;
        this.appGlobal = appGlobal;
    }

    /**
     * Lower-cases the description and searches for each keyword as a substring, so "Sales Tax"
     * matches and "Valet" does not.
     */
    private boolean isTaxOrFee(String description) {
        for(String keyword : new String[]{ "tax", "fee", "surcharge" }) {
            if(description.toLowerCase().indexOf(keyword) >= 0) return true;
        }
        return false;
    }

    /**
     * appGlobal must hold a profile, because its last name and email go into the auth request. On
     * failure, showLoadError closes out the flow.
     */
    private void authorizeAndLoad(final String token) {
        final Map<String, String> authKey = new HashMap<>();
        authKey.put("reservationId", reservationId + "");
        authKey.put("lastName", appGlobal.getProfile().getLastName());
        authKey.put("email", appGlobal.getProfile().getEmail());
        authKey.put("consumerId", appGlobal.getDeviceToken());
        api.authorizeReservation(token, authKey, new ApiService.Callback<ResAuthResult>() {
            @Override
            public void onSuccess(ResAuthResult result) {
                // The key is read from a nested map under "GetAuthKey" in the result's additional
                // properties and handed, with the same token, to fetchReservation.
                Map<String, String> stringStringMap = (Map<String, String>) result.getAdditionalProperties().get("GetAuthKey");
                String key = stringStringMap.get("Key");
                fetchReservation(token, key);
            }

            @Override
            public void onFailure(MError error) {
                if(view != null) {
                    view.showToast(error.getMessage());
                    view.setProgressBar(false);
                    view.showLoadError();
                }
            }

            @Override
            public void onNetworkFailure(int result) {
                if(view != null) {
                    view.showToast(view.getContext().getString(result));
                    view.setProgressBar(false);
                    view.showLoadError();
                }
            }
        });
    }

    /**
     * Counts items of types 5, 6 and 8 only when their description has tax, fee or surcharge
     * wording, plus every type 9 item regardless of wording; e.g. a type 5 "City Tax" of 2.00 and
     * a type 9 item of 1.50 give 3.50.
     */
    private double sumDonationAndFees() {
        double sum = 0;
        for (MReceiptLineItem receiptLineItem : confirmation.getReceiptLineItems()) {
            if(5 == receiptLineItem.getLineItemTypeId() ||
                    6 == receiptLineItem.getLineItemTypeId() ||
                    8 == receiptLineItem.getLineItemTypeId()) {
                // only tax, fee or surcharge items count
                if(isTaxOrFee(receiptLineItem.getDescription())) {
                    sum += receiptLineItem.getLineItemTotal();
                }
            } else if(9 == receiptLineItem.getLineItemTypeId()) {
                sum += receiptLineItem.getLineItemTotal();
            }
        }
        return sum;
    }

    /**
     * Returns true when the status is "Canceled" in any letter case, when the start date falls
     * today, or when the current time is at or past the start; a start on a later day with any
     * other status returns false.
     */
    public boolean isCancellable() {
        String startDate = this.confirmation.getStartDate();
        DateUtil dateUtil = DateUtil.getInstance();
        // Formatting now and parsing it back drops milliseconds, so the comparison below works at
        // whole-second precision.
        String formatDate = dateUtil.formatDate(dateUtil.getCalendar().getTime(), "yyyy-MM-dd'T'HH:mm:ss");
        Date theDay = dateUtil.parseDate(formatDate, "yyyy-MM-dd'T'HH:mm:ss");
        Date parseDate = dateUtil.parseDate(startDate, "yyyy-MM-dd'T'HH:mm:ss");
        if ("Canceled".equalsIgnoreCase(confirmation.getStatus()) || dateUtil.isToday(parseDate.getTime())) {
            return true;
        } else if (theDay.getTime() >= parseDate.getTime()) {
            return true;
        }
        return false;
    }

    /**
     * Needs address set, since the time zone comes from its coordinates; both dates are reparsed
     * from the server pattern and shown as "MM/dd/yy at hh:mm a" in that zone.
     */
    public final void renderDates() {
        DateUtil dateUtil = DateUtil.getInstance();
        String timezoneName = getTimezoneName();
        view.setStartDate(dateUtil.formatInTimeZone(confirmation.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy' at 'hh:mm a", timezoneName));
        view.setEndDate(dateUtil.formatInTimeZone(confirmation.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yy' at 'hh:mm a", timezoneName));
    }

    /**
     * List.indexOf matches a probe carrying only the type id, so the lookup depends on
     * MReceiptLineItem.equals; when nothing matches, the probe itself is returned instead of null,
     * and callers read the probe's values.
     */
    public final MReceiptLineItem findLineItem(int lineItemTypeId, MReservationConfirm confirmation) {
        List<MReceiptLineItem> list = confirmation.getReceiptLineItems();
        MReceiptLineItem mReceiptLineItem = new MReceiptLineItem();
        mReceiptLineItem.setLineItemTypeId(lineItemTypeId);
        int index = list.indexOf(mReceiptLineItem);
        return index >= 0 ? list.get(index) : mReceiptLineItem;
    }

    /**
     * Entry point of the load chain; does nothing without a view, and the progress bar stays on
     * until renderReservation or a failure path turns it off.
     */
    public void loadReservation(final Context context, final String token) {
        if (view == null) {
            return;
        }
        view.setProgressBar(true);
        authorizeAndLoad(token);
    }

    public final void fetchReservation(final String token, String authKey) {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("reservationId", reservationId + "");
        parameters.put("authKey", authKey);
        api.confirmReservation(token, parameters, new ApiService.Callback<MReservationConfirm>() {
            @Override
            public void onSuccess(MReservationConfirm result) {
                if(view != null) {
                    // The confirmation must be stored before loadChannel runs, because the channel
                    // request reads its channel id.
                    applyConfirmation(result);
                    loadChannel(token);
                }
            }

            @Override
            public void onFailure(MError error) {
                if(view != null) {
                    view.showToast(error.getMessage());
                    view.setProgressBar(false);
                    view.showLoadError();
                }
            }

            @Override
            public void onNetworkFailure(int result) {
                if(view != null) {
                    view.showToast(view.getContext().getString(result));
                    view.setProgressBar(false);
                    view.showLoadError();
                }
            }
        });
    }

    public int getReservationId() {
        return reservationId;
    }

    public MChannelRecord.Address getAddress() {
        return address;
    }

    /**
     * Quantity of the first item with this type id, or the probe's quantity when none exists.
     */
    public final int getLineItemQuantity(int lineItemTypeId, MReservationConfirm confirmation) {
        MReceiptLineItem lineItem = findLineItem(lineItemTypeId, confirmation);
        return lineItem.getQuantity();
    }

    public MReservationConfirm getConfirmation() {
        return confirmation;
    }

    /**
     * Second request of the chain, run after the confirmation is stored; its failure paths hide
     * the progress bar and show a toast but do not call showLoadError.
     */
    public void loadChannel(String token) {
        if (ValidationUtils.isNull(view)) {
            return;
        }
        final ApiService.Callback<MChannelRecord> callback = new ApiService.Callback<MChannelRecord>() {
            @Override
            public void onSuccess(MChannelRecord result) {
                if(view != null) {
                    channelRecord = result;
                    // Only the first address is used; an empty address list makes get(0) throw.
                    address = channelRecord.getAddresses().get(0);
                    // updateMapMarker repeats the address and coordinate checks itself, so it can
                    // run before them; the earlier call from applyConfirmation had no address on a
                    // first load.
                    updateMapMarker();
                    if (!ValidationUtils.isNull(address)) {
                        if (address.getLatitude() != null && address.getLongitude() != null) {
                            setAddressAndShowMap(address);
                        }
                    }
                    // Renders the receipt whether or not the address had coordinates; dates are
                    // rendered only when it did.
                    renderReservation();

                }
            }

            @Override
            public void onFailure(MError error) {
                if(!ValidationUtils.isNull(view)) {
                    view.showToast(error.getMessage());
                    view.setProgressBar(false);
                }
            }

            @Override
            public void onNetworkFailure(int result) {
                if(!ValidationUtils.isNull(view)) {
                    view.showToast(view.getContext().getString(result));
                    view.setProgressBar(false);
                }
            }
        };
        api.getChannelRecord(token, confirmation.getChannelId(), callback);
    }

    /**
     * Resolves a time-zone id from the address coordinates; a null address throws here.
     */
    public final String getTimezoneName() {
        return LocationUtils.getTimeZoneId(address.getLatitude(), address.getLongitude());
    }

    public final double getLineItemTotal(int lineItemTypeId, MReservationConfirm confirmation) {
        MReceiptLineItem lineItem = findLineItem(lineItemTypeId, confirmation);
        return lineItem.getLineItemTotal();
    }

    /**
     * Stamps the confirmation with time zone and address before adding the calendar event, so it
     * must run after loadChannel has set address.
     */
    public void saveReservation() {
        confirmation.setTimezone(getTimezoneName());
        confirmation.setAddressObject(address);
        CalendarEvents.addEvent(context, confirmation);
        view.showConfirmation();
    }

    /**
     * Gate for showAddress and updateMapMarker; changing it does not redraw anything by itself.
     */
    public void setMapEnabled(boolean enabled) {
        mapEnabled = enabled;
    }

    public boolean isMapEnabled() {
        return mapEnabled;
    }

    /**
     * Resends the reservation's confirmation e-mail
     * @param token session token passed to the resend request
     */
    public void resendConfirmationEmail(String token) {
        // Only success clears the loading state. Both failure paths just show the resend error.
        if (view == null) {
            return;
        }
        view.setLoading(true);
        api.sendConfirmationEmail(token, reservationId, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if(view != null) {
                    view.setLoading(false);
                    view.showConfirmationEmailSent();
                }
            }

            @Override
            public void onFailure(MError error) {
                if(view != null) {
                    view.showResendError();
                }
            }

            @Override
            public void onNetworkFailure(int result) {
                if(view != null) {
                    view.showResendError();
                }
            }
        });
    }

    public final void renderReservation() {
        view.setChannelName(confirmation.getChannelName());
        view.setProductDescription(confirmation.getProductDescription());
        // The type 1 item supplies the ticket price, and later its quantity and unit price; if
        // absent, the probe from findLineItem stands in.
        MReceiptLineItem ticketLineItem = findLineItem(1, confirmation);
        view.setTicketPrice(ticketLineItem.getLineItemTotal());
        StringBuilder parkingDescriptions = new StringBuilder();
        String discountDescription = "";
        String donationDescription = "";
        double donationTotal = 0, creditTotal = 0;
        List<MReceiptLineItem> reservationReceiptLineItems = confirmation.getReceiptLineItems();
        for (MReceiptLineItem receiptLineItem : reservationReceiptLineItems) {
            // Types 5 and 6 without tax wording count toward donationTotal. Type 6 sets the
            // "Donation" label, and each type 5 adds one line with its own description.
            if (5 == receiptLineItem.getLineItemTypeId() ||
                    6 == receiptLineItem.getLineItemTypeId()) {
                // check if line item is not tax or fee
                if (!isTaxOrFee(receiptLineItem.getDescription())) {
                    donationTotal += receiptLineItem.getLineItemTotal();
                    if (6 == receiptLineItem.getLineItemTypeId()) {
                        donationDescription = "Donation";
                    } else {
                        parkingDescriptions.append(receiptLineItem.getDescription()).append("\n");
                    }
                }
            }
            // Type 7 items feed the discount: the last one's description is kept while all their
            // totals add up.
            if (7 == receiptLineItem.getLineItemTypeId()) {
                discountDescription = receiptLineItem.getDescription();
                creditTotal += receiptLineItem.getLineItemTotal();
            }
        }

        if (ValidationUtils.isNotEmpty(discountDescription)) {
            // The credit total is shown negated, so 5.00 becomes -5.00; without any discount
            // description the credit amount is hidden.
            view.showDiscount(discountDescription, creditTotal * -1.0);
        } else {
            view.hideCreditAmount();
        }
        // The options' descriptions take precedence over the donation label; either shows the
        // add-ons' total.
        if (ValidationUtils.isNotEmpty(parkingDescriptions.toString())) {
            String str = parkingDescriptions.toString();
            // Drops the single trailing newline, so "Wash\nFuel\n" becomes "Wash\nFuel".
            if (parkingDescriptions.substring(parkingDescriptions.length() - 1).equals("\n")) {
                str = parkingDescriptions.substring(0, parkingDescriptions.length() - 1);
            }
            view.showDonation(str, donationTotal);
        } else if (ValidationUtils.isNotEmpty(donationDescription)) {
            view.showDonation(donationDescription, donationTotal);

        } else {
            view.showNoLineItems();
        }
        // Tax is shown only when the type 3 total is positive, together with that item's quantity.
        double taxTotal = getLineItemTotal(3, confirmation);
        int taxQuantity = getLineItemQuantity(3, confirmation);
        if (0.0 < taxTotal) {
            view.showTax(taxQuantity, taxTotal);
        }
        long ticketListQuantity = ticketLineItem.getQuantity();
        double ticketListTotal = ticketLineItem.getUnitPrice();
        view.setQuantityAndPrice(ticketListQuantity, ticketListTotal);
        // The type 13 item's total is both the displayed total and the base for the balance due.
        double total = getLineItemTotal(13, confirmation);
        view.setTotal(total);
        MReservationConfirm.Payment payment = confirmation.getPayment();
        if (payment != null) {
            // The card label needs a prepaid channel plus a non-empty card type and last four;
            // otherwise the prepaid label is shown with the same payment amount.
            if (channelRecord.isPrepaid() &&
                    payment.getCreditCardLastFour() != null && !payment.getCreditCardLastFour().equals("")
                    && payment.getCreditCardTypeDescription() != null && !payment.getCreditCardTypeDescription().equals("")) {

                String creditCardLabel = view.getContext().getString(R.string.amount_credit_card_label, payment.getCreditCardTypeDescription(), payment.getCreditCardLastFour());
                view.setPaymentLabel(creditCardLabel, payment.getAmount());

            } else {
                view.setPaymentLabel(view.getContext().getString(R.string.amount_prepaid_label), payment.getAmount());
            }
            // E.g. total 40.00 and payment 25.00 leave 15.00, shown as visible; a payment covering
            // the whole total hides the balance.
            double balance = total - payment.getAmount();
            view.setBalanceDue(balance);
            view.setBalanceVisible(balance > 0.0);
        } else {
            view.setPrepaidLabel(view.getContext().getString(R.string.amount_prepaid_label));
            view.setBalanceDue(total);
            view.setBalanceVisible(total > 0.0);
        }
        // setCreditTotal receives the sum from sumDonationAndFees, not the discount total computed
        // above.
        double donationAmount = sumDonationAndFees();
        view.setCreditTotal(donationAmount);
        total = getLineItemTotal(14, confirmation);
        // The pattern's leading "-$" is literal text, so 12.5 formats as "-$12.50".
        String totalR = new DecimalFormat("-$#0.00").format(total);
        view.setTotalCharged(totalR);
        view.setRedeemedAmount(confirmation.getAmountRedeemed());
        // Last step of the load chain, so the progress bar turns off only after everything is
        // rendered.
        view.setProgressBar(false);
    }

    /**
     * Shows the marker only when the map is enabled, a confirmation exists and the address has
     * both coordinates; the marker amount is the type 13 total cast to float.
     */
    public final void updateMapMarker() {
        if (!isMapEnabled()) {
            return;
        }
        if (ValidationUtils.isNull(confirmation)) {
            return;
        }
        if (!ValidationUtils.isNull(address)) {
            if (address.getLatitude() != null && address.getLongitude() != null) {
                double amount = getLineItemTotal(13, confirmation);
                view.showMapLocation(confirmation.getConfirmationNumber(), (float) amount, confirmation.getProductDescription(), confirmation.getChannelName());
            }
        }
    }

    /**
     * Stores the result before the view calls because isCancellable reads confirmation; on a first
     * load address is still null, so the marker waits for loadChannel.
     */
    public void applyConfirmation(MReservationConfirm result) {
        confirmation = result;
        view.onReservationLoaded();
        view.showReservation(confirmation,isCancellable());

        updateMapMarker();
    }

    public void setReservationId(int reservationId) {
        this.reservationId = reservationId;
    }

    /**
     * Stores the address first because renderDates reads it for the time zone; the street line is
     * shown only while the map is enabled.
     */
    public void setAddressAndShowMap(MChannelRecord.Address address) {
        this.address = address;
        if(isMapEnabled()) {
            view.showAddress(address.getAddress1());
        }
        renderDates();
    }
}
