/*
 * Declares the remote calls the app can make, as abstract methods that a concrete subclass must
 * implement. Each call takes request data (an endpoint url, path, apiPath or partnerId, plus ids,
 * query maps, form maps or a JSONObject body). No method returns a value: results come back only
 * through the Callback passed in, as parsed data on success, an MError on failure, or an int code
 * on a network failure. logout is the one call with no callback, and cancelRequests takes a tag
 * string to drop pending work.
 */
package app.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mp.wallypark.data.modal.MAdjustments;
import mp.wallypark.data.modal.MCardDelete;
import mp.wallypark.data.modal.MCardTypes;
import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MChannelRates;
import mp.wallypark.data.modal.MChannelRecord;
import mp.wallypark.data.modal.MContactNumbers;
import mp.wallypark.data.modal.MCorporateDomains;
import mp.wallypark.data.modal.MCountry;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MLiveShuttle;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.modal.MNearestAirport;
import mp.wallypark.data.modal.MNonBurnable;
import mp.wallypark.data.modal.MOptions;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.modal.MQuoteItem;
import mp.wallypark.data.modal.MRates;
import mp.wallypark.data.modal.MRedeemPoints;
import mp.wallypark.data.modal.MReservationConfirm;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.modal.MReservationResponse;
import mp.wallypark.data.modal.MReviewRequest;
import mp.wallypark.data.modal.MSAirports;
import mp.wallypark.data.modal.MShuttleStops;
import mp.wallypark.data.modal.MState;
import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.data.modal.MVehilcleDelete;
import mp.wallypark.data.modal.MVersionData;
import mp.wallypark.data.modal.ResAuthResult;
import mp.wallypark.data.modal.Result;
import mp.wallypark.data.modal.errorHandler.MError;

import org.json.JSONObject;

/**
 * Holds no state or logic of its own; every method is abstract, so a subclass decides transport,
 * parsing and threading.
 */
public abstract class ApiService {
    /**
     * T is the parsed response type a call declares, for example List<MChannelList> for
     * getChannelList2, so each call fixes what onSuccess receives.
     */
    public interface Callback<T> {
        void onSuccess(T data);
        void onFailure(MError error);
        /**
         * Gets only an int code, not an MError, so a network failure carries no parsed error
         * model; callers handle it separately from onFailure.
         */
        void onNetworkFailure(int code);
    }

    /**
     * The channels of one location code, for a channel type and a corporate name.
     */
    public abstract void getChannelList2(String url, int channelTypeId, int locationCodeId, String corporateName,
                                         Callback<List<MChannelList>> callback);

    public abstract void getNonBurnable2(String url, String userHash, Callback<MNonBurnable> callback);

    /**
     * Unlike most maps here, params holds Integer values, so ids are passed as numbers rather than
     * strings; deleteVehicle2 takes the same shape.
     */
    public abstract void deleteCard2(String url, Map<String, Integer> params, Callback<MCardDelete> callback);

    /**
     * The callback is typed to ArrayList rather than List, so an implementation must deliver that
     * concrete type; getStates2, getCardTypes2 and the vehicle lookups do the same.
     */
    public abstract void getCountries2(String url, Callback<ArrayList<MCountry>> callback);

    public abstract void getStates2(String url, String countryCode, Callback<ArrayList<MState>> callback);

    public abstract void getCardTypes2(String url, Callback<ArrayList<MCardTypes>> callback);

    public abstract void deleteVehicle2(String url, Map<String, Integer> params, Callback<MVehilcleDelete> callback);

    /**
     * Two adjacent booleans, corporateEmailChanged then deleteCorporateEmail: swapping them still
     * compiles, so keep the declared order.
     */
    public abstract void updateProfile2(String url, boolean corporateEmailChanged, boolean deleteCorporateEmail, MProfile profile,
                                         Callback<String> callback);

    /**
     * Same shape as removeOptions, except the first argument is a url rather than a partnerId.
     */
    public abstract void addOptions(String url, int quoteId, JSONObject json,
                                   Callback<MQuoteItem> callback);

    public abstract void getReservations(String partnerId1, Map<String, String> params,
                                        Callback<List<MReservationRecord>> callback);

    /**
     * checkIn and departureDate are plain strings; the signature fixes no date format, so callers
     * must pass the form the implementation sends on.
     */
    public abstract void getOptions2(String partnerId, int locationId, String checkIn,
                                    String departureDate, int parkingType, Callback<List<MOptions>> callback);

    public abstract void registerDevice(String url, Map<String, String> submitFormParams, Callback<String> callback);

    public abstract void getProfile(String partnerId1, Map<String, String> submitFormParams, Callback<MProfile> callback);

    public abstract void modifyReservation(String url, Map<String, String> params, Callback<String> callback);

    public abstract void redeemPoints(String url, int pointToSend, Callback<MRedeemPoints> callback);

    public abstract void disconnectProvider(String partnerId, String consumerId, Callback<String> callback);

    public abstract void addVehicle(String url, Map<String, String> params, Callback<String> callback);

    public abstract void getEmailStatus(String url, Map<String, String> params,
                                        Callback<String> callback);

    public abstract void submitReview(String url, MReviewRequest request, Callback<String> callback);

    /**
     * method is passed through as a string beside the coordinates, and the result arrives as a
     * String rather than a model type.
     */
    public abstract void getLocationDetails(String url, String method, double lat, double lng,
                                            Callback<String> callback);

    public abstract void getRates2(String url, Map<String,String> params, Callback<MRates> callback);

    public abstract void getVehicleModels(String partnerId, Callback<ArrayList<MVModel>> callback);

    public abstract void getVehicleMakers(String partnerId, Callback<ArrayList<MVMaker>> callback);

    public abstract void getVehicleColors(String partnerId, Callback<ArrayList<MVColor>> callback);

    /**
     * locations is one String, not a collection, and userHash travels with userId, as in
     * getNonBurnable2.
     */
    public abstract void getPromos(String partnerId, String locations, int userId, String userHash,
                                   Callback<List<MPromo>> callback);

    public abstract void getCards2(String partnerId, int userId, Callback<List<MCards>> callback);

    public abstract void sendConfirmationEmail(String url, int id, Callback<String> callback);

    /**
     * The query map comes before the request body.
     */
    public abstract void updateEmailStatus(String url, Map<String, String> query, Map<String, String> body,
                                           Callback<String> callback);

    public abstract void findNearestAirport(String partnerId, Map<String,String> params, Callback<MNearestAirport> callback);

    /**
     * Addressed by apiPath alone, with no partnerId or extra parameters; getVersionData uses the
     * same shape.
     */
    public abstract void fetchResult(String apiPath, Callback<Result> callback);

    public abstract void getShuttleStops(String partnerId, int locationId,
                                        Callback<List<MShuttleStops>> callback);

    /**
     * quoteId is a String here, while addOptions and removeOptions take it as an int, so a caller
     * holding one form must convert it.
     */
    public abstract void applyLoyaltyPoints(String partnerId, int points, String quoteId,
                                           Callback<MQuoteItem> callback);

    public abstract void getLiveShuttles(String partnerId, int locationId, Callback<ArrayList<MLiveShuttle>> callback);

    public abstract void getCorporateDomains(String partnerId, Callback<MCorporateDomains> callback);

    public abstract void sendResetPassword(String partnerId, Map<String,String> params, Callback<String> callback);

    public abstract void getAirports(String partnerId, Callback<List<MSAirports>> callback);

    public abstract void authorizeReservation(String partnerId, Map<String,String> params, Callback<ResAuthResult> callback);

    public abstract void confirmReservation(String partnerId, Map<String,String> params, Callback<MReservationConfirm> callback);

    /**
     * Same request as confirmReservation; the callback only learns the confirmation number, as
     * text.
     */
    public abstract void confirmReservation2(String partnerId, Map<String,String> params, Callback<String> callback);

    public abstract void createReservation(String partnerId, Map<String,String> params,
                                           Callback<MReservationResponse> callback);

    /**
     * The channel id comes before partnerId, the reverse of most calls here, where partnerId
     * or url leads.
     */
    public abstract void getBarCodeType(int channelId, String partnerId, Callback<String> callback);

    public abstract void getAdjustments(String partnerId, String siteCode,
                                        Callback<List<MAdjustments>> callback);

    public abstract void getVersionData(String apiPath, Callback<MVersionData> callback);

    public abstract void addCard(String url, Map<String, String> params, Callback<String> callback);

    /**
     * The body is a JSONObject rather than a form map, the same body type that addOptions and
     * removeOptions use.
     */
    public abstract void registerUser(String url, JSONObject json, Callback<String> callback);

    public abstract void addProvider(String url, Map<String, String> params, Callback<String> callback);

    public abstract void resetPassword(String url, Map<String, String> params, Callback<String> callback);

    public abstract void cancelReservation2(String url, Map<String, String> params, Callback<String> callback);

    public abstract void getContactNumbers2(String partnerId, Callback<List<MContactNumbers>> callback);

    public abstract void login(String partnerId, Map<String, String> params, Callback<MLogin> callback);

    /**
     * Only a path is passed, so any search terms must already be part of that path.
     */
    public abstract void findParkingLots(String path, Callback<List<MFindWallyPark>> callback);

    public abstract void removeOptions(String partnerId, int quoteId, JSONObject json,
                                       Callback<MQuoteItem> callback);

    /**
     * Takes no callback, so a caller gets no notice of whether logout succeeded or failed.
     */
    public abstract void logout(String partnerId1);

    public abstract void getVehicles(String partnerId, int userId, Callback<List<MVehicle>> callback);

    public abstract void getChannelRecord2(String partnerId, int channelId, Callback<MChannelRecord> callback);

    /**
     * consumerId is a string while channelId is an int.
     */
    public abstract void getChannelRates(String partnerId, String consumerId, int channelId, Callback<ArrayList<MChannelRates>> callback);

    /**
     * Cancels the pending requests made for the given endpoint path; their callbacks are not
     * called.
     */
    public abstract void cancelRequests(String tag);
}
