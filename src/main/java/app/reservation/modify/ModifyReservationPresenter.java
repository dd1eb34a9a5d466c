/*
 * Drives a screen that shows an existing reservation and lets the user cancel it, resend its
 * confirmation email or copy it into a new-reservation form. Callers hand in the reservation
 * record and the confirmation with the two setters before any other method runs, because most
 * methods read them without a null check. Cancelling is two chained network calls: requestAuthKey
 * fetches a key, and its success handler passes that key to verifyAuthKey. The answer shown then
 * depends on how many calendar days have passed since the transaction date. Callbacks that touch
 * the view first return if it has been detached.
 */
package app.reservation.modify;

import android.util.Log;

import app.api.ApiService;
import app.api.DataRepository;
import app.date.DateUtil;
import app.helpers.ValidationUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.modal.MQuoteItem;
import mp.wallypark.data.modal.MRates;
import mp.wallypark.data.modal.MReservationConfirm;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.modal.ResAuthResult;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ModifyReservationPresenter extends BasePresenter<ModifyReservationView> implements ViewLifecycleAware {
    /**
     * Supplies the profile's last name and email and the device token that requestAuthKey sends.
     */
    public final AppGlobal appGlobal;
    public final DataRepository api;

    /**
     * Set through setConfirmation and read for its number, dates, line items and time zone with no
     * null check.
     */
    public MReservationConfirm confirmation;
    /**
     * Set through setRecord, which also recomputes hoursUntilCheckIn and runs the airport check.
     */
    public MReservationRecord record;
    /**
     * Starts at 6 and is replaced by hoursSince of the check-in date on each setRecord;
     * getHoursThreshold returns it unchanged.
     */
    public int hoursUntilCheckIn=6;

    public ModifyReservationPresenter(ModifyReservationView view, DataRepository api, AppGlobal appGlobal) {
        this.view = view;
        this.api = api;
        this.appGlobal = appGlobal;
    }

    /**
     * The id must be non-null, because the log line calls toString on it before any lookup.
     */
    public final void checkAirportLocation(Integer id) {

        Log.d("--------",id.toString());
        Map<String, Integer> locations = new HashMap<>();
        locations.put("ATL", 1895);
        locations.put("DEN", 1899);
        locations.put("JAX", 1877);
        locations.put("LAX Garage", 1879);
        locations.put("MCO", 1241);
        locations.put("PHL", 1947);
        locations.put("SAN", 4645);
        locations.put("SEA Garage", 1251);
        locations.put("SEA Outdoor", 1249);

        // Only the map's values are searched, and the map's names play no part in the lookup;
        // containsValue compares Integers with equals, so a separately boxed id with the same
        // number still matches.
        if (locations.containsValue(id)) {
            view.showAirportNotice();
        }
    }

    /**
     * Formatting now without a time and parsing it back sets both ends to midnight, so the count
     * follows calendar dates rather than elapsed hours; the long from daysBetween is narrowed to
     * int by the cast.
     */
    public final int daysSince(String past) {
        String now = DateUtil.getInstance().formatDate(new Date(), "MM/dd/yyyy");
        long days = DateUtil.getInstance().daysBetween(
                DateUtil.getInstance().parseDate(past,"MM/dd/yyyy"),
                DateUtil.getInstance().parseDate(now,"MM/dd/yyyy")
        );
        Log.d("==---------->>>",days+"");

        return (int) days;
    }

    /**
     * Same round trip at second precision, in 12-hour time with an AM/PM marker. The past value
     * must match "MM/dd/yyyy hh:mm:ss a" and is in UTC.
     */
    public final int hoursSince(String past) {
        // The now value goes through a format and parse at second precision, which drops
        // milliseconds; past is read with parseUtcDate while now is read with parseDate.
        String now = DateUtil.getInstance().formatDate(new Date(), "MM/dd/yyyy hh:mm:ss a");
        long days = DateUtil.getInstance().hoursBetween(
                DateUtil.getInstance().parseUtcDate(past,"MM/dd/yyyy hh:mm:ss a"),
                DateUtil.getInstance().parseDate(now,"MM/dd/yyyy hh:mm:ss a")
        );
        Log.d("==----Hours------>>>",days+" "+past);

        return (int) days;
    }

    /**
     * Entry point of the cancel chain and a no-op when the view is detached; the progress bar
     * turned on here is turned off by whichever callback ends the chain.
     */
    public void startVerification(String url) {
        if (view == null) return;

        view.setProgressBar(true);
        requestAuthKey(url);
    }

    /**
     * Second step of the chain; it sends the confirmation number, not the record ID, together with
     * the key. On success a transaction 121 days old gets showDurationError, and one exactly 120
     * days old still gets showConfirmation.
     */
    public final void verifyAuthKey(String url, String authKey) {
        Map<String, String> params = new HashMap<>();
        params.put("reservationId", confirmation.getConfirmationNumber() + "");
        params.put("authKey", authKey);

        api.cancelReservation(url, params, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (view == null) return;

                view.setProgressBar(false);
                // More than 120 days since the transaction date
                if (daysSince(record.getTransactionDate()) > 120) {
                    view.showDurationError();
                } else
                    view.showConfirmation(confirmation.getConfirmationNumber());
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int id) {
                if (view == null) return;

                view.setProgressBar(false);
                // A network failure reports a string resource id, which is resolved through the
                // view's context.
                view.showToast(view.getContext().getString(id));
            }
        });
    }

    /**
     * First step of the chain; it needs record set and a profile present in appGlobal.
     */
    public final void requestAuthKey(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("reservationId", record.getID() + "");
        params.put("lastName", appGlobal.getProfile().getLastName());
        params.put("email", appGlobal.getProfile().getEmail());
        params.put("consumerId", appGlobal.getDeviceToken());

        api.authorizeReservation(url, params, new ApiService.Callback<ResAuthResult>() {
            @Override
            public void onSuccess(ResAuthResult response) {
                // Expects a GetAuthKey map holding a string Key among the extra properties; if the
                // entry is missing or has another type, this throws instead of reaching onFailure.
                // The progress bar stays on until verifyAuthKey's callback ends.
                Map<String, Object> getAuthKey = (Map<String, Object>)
                        response.getAdditionalProperties().get("GetAuthKey");
                String authKey = (String) getAuthKey.get("Key");

                verifyAuthKey(url, authKey);
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.showToast(error.getMessage());
                view.setProgressBar(false);
            }

            @Override
            public void onNetworkFailure(int id) {
                if (view == null) return;
                view.showToast(view.getContext().getString(id));
                view.setProgressBar(false);
            }
        });
    }

    /**
     * Integer division: item 7 gives 70/100 = 0 and item 25 gives 250/100 = 2; the view is not
     * null-checked here.
     */
    public void updatePercentage(int currentItem) {
        view.showPercentage((10 * currentItem) / 100);
    }

    public void showCancelDialog() {
        view.showCancelPrompt(confirmation.getConfirmationNumber());
    }

    /**
     * Uses setLoading rather than the progress bar that the cancel chain uses.
     */
    public void resendConfirmationEmail(String token) {
        if (view == null) return;

        view.setLoading(true);

        api.sendConfirmationEmail(token, confirmation.getConfirmationNumber(),
                new ApiService.Callback<String>() {
                    @Override
                    public void onSuccess(String response) {
                        if (view == null) return;
                        view.setLoading(false);
                        view.showConfirmationEmailSent();
                    }

                    @Override
                    public void onFailure(MError error) {
                        if (view == null) return;
                        view.setLoading(false);
                        view.showToast(error.getMessage());
                    }

                    @Override
                    public void onNetworkFailure(int id) {
                        if (view == null) return;
                        view.setLoading(false);
                        view.showToast(view.getContext().getString(id));
                    }
                });
    }

    public void returnToPrevious() {
        view.goBack();
    }

    /**
     * Passes the record's ID, not the confirmation number that the other view calls receive.
     */
    public void showReservation() {
        view.showReservationId(record.getID());
    }

    public int getHoursThreshold() {
        return hoursUntilCheckIn;
    }

    /**
     * Fills the caller's form object in place and then hands it to the view. The start date
     * becomes the departure date and the end date becomes the arrival time, both through
     * formatDate.
     */
    public void fillCreateReservation(MCreateReservation createReservation) {
        createReservation.setSelectedIndex(confirmation.getConfirmationNumber());
        createReservation.setDepartureDate(formatDate(confirmation.getStartDate()));
        createReservation.setArrivalTime(formatDate(confirmation.getEndDate()));

        // The location object carries only the record's location id.
        MFindWallyPark findWallyPark = new MFindWallyPark();
        findWallyPark.setId(record.getLocationId());
        createReservation.setFindWallyPark(findWallyPark);

        MQuoteItem quoteItem = new MQuoteItem();
        quoteItem.setChannelId(confirmation.getChannelId());
        quoteItem.setQuoteId(confirmation.getQuoteId());
        // The quote gets every receipt line item, while the rate fields below read only the first
        // item, so the list must be non-empty.
        quoteItem.setItemizedCharges(confirmation.getReceiptLineItems());

        MRates.Result rateResult = new MRates.Result();
        rateResult.setRateId(confirmation.getReceiptLineItems().get(0).getRateId());
        rateResult.setChannelId(confirmation.getChannelId());
        rateResult.setFeatures(confirmation.getReceiptLineItems().get(0).getDescription());
        rateResult.setBasePrice(confirmation.getReceiptLineItems().get(0).getUnitPrice());
        rateResult.setQuoteItem(quoteItem);

        createReservation.setRateResult(rateResult);

        // When the discount code is null or empty, the promo is left as the caller had it.
        if (!ValidationUtils.isNullOrEmpty(record.getDiscountCode())) {
            MPromo promo = new MPromo();
            promo.setDiscountCode(record.getDiscountCode());
            createReservation.setPromo(promo);
        }

        view.openCreateReservation(createReservation);
    }

    /**
     * Converts from "yyyy-MM-dd'T'HH:mm:ss" (UTC) to a 12-hour "dd/MM/yy hh:mm a" form in the lot's time.
     */
    public final String formatDate(String date) {
        // Reads the confirmation's time zone, so the confirmation must be set before this or
        // fillCreateReservation runs.
        return DateUtil.getInstance().formatInTimeZone(date, "yyyy-MM-dd'T'HH:mm:ss",
                "dd/MM/yy hh:mm a", confirmation.getTimezone());
    }

    public MReservationRecord getRecord() {
        return record;
    }

    public MReservationConfirm getConfirmation() {
        return confirmation;
    }

    /**
     * Assigns the record before computing the hours and running the airport check, which may call
     * the view, so the view must be attached. The check-in string must match the format hoursSince
     * parses, and the record's channel id is what gets compared.
     */
    public void setRecord(MReservationRecord record) {
        this.record = record;
        this.hoursUntilCheckIn = hoursSince(record.getCheckInDate());
        this.checkAirportLocation(record.getChannelId());
    }

    /**
     * Unlike setRecord, derives no other state.
     */
    public void setConfirmation(MReservationConfirm confirmation) {

        this.confirmation = confirmation;
    }
}
