package app.api;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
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

import app.data.net.PreferenceStore;

import org.json.JSONObject;

/**
 * Central gateway for application data access — both remote (via {@link ApiService})
 * and local (via {@link PreferenceStore}).
 * <p>
 * Remote results are forwarded to an {@link ApiService.Callback}.
 * A shared instance is available through {@link #getInstance}.
 */
public class DataRepository {

    /**
     * Only getInstance assigns this, and only while it is null. An object built with the public
     * constructor is separate and is never stored here. Because the field is public and not final,
     * a direct assignment replaces the shared instance without going through that null check.
     */
    public static DataRepository instance;

    /**
     * Both references are final and set only in the constructor, so a repository keeps one service
     * and one store for its whole life.
     */
    public final ApiService apiService;
    public final PreferenceStore preferenceStore;

    public DataRepository(ApiService apiService, PreferenceStore preferenceStore) {
        this.apiService = apiService;
        this.preferenceStore = preferenceStore;
    }

    /**
     * Returns the shared instance of {@code DataRepository}, creating it on first use.
     *
     * @param apiService       the API service instance
     * @param preferenceStore  the shared preference store instance
     * @return                 the shared repository
     */
    public static synchronized DataRepository getInstance(ApiService apiService, PreferenceStore preferenceStore) {
        // The first call wins. Later calls return the same object and ignore their arguments, even
        // when they pass a different ApiService or PreferenceStore. The method is synchronized so
        // that two threads cannot both see null and each build a separate instance.
        if (instance == null) {
            instance = new DataRepository(apiService, preferenceStore);
        }
        return instance;
    }

    // ── Preference accessors ─────────────────────────────────────────────────

    public boolean hasKey(String key) {
        // This is the only way to tell an absent key from one stored with the default value,
        // because the getters below return false, 0 or null in both cases.
        return preferenceStore.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        preferenceStore.putBoolean(key, value);
    }

    public boolean getBoolean(String key) {
        // An absent key returns false, which cannot be told apart from a stored false without
        // hasKey.
        return preferenceStore.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        preferenceStore.putInt(key, value);
    }

    public int getInt(String key) {
        // An absent key returns 0. For example, a stored count of 0 and a count that was never
        // written both read as 0.
        return preferenceStore.getInt(key, 0);
    }

    public void putString(String key, String value) {
        preferenceStore.putString(key, value);
    }

    public String getString(String key) {
        // An absent key returns null, so callers must handle null before using the value.
        return preferenceStore.getString(key, null);
    }

    /** Returns a stored boolean flag (same as {@link #getBoolean}). */
    public boolean getFlag(String key) {
        // This reads the same key space with the same false default as getBoolean, so the two
        // methods always agree for any key.
        return preferenceStore.getBoolean(key, false);
    }

    /** Retrieves stored email and password credentials. */
    public Pair<String, String> getCredentials() {
        // Either element is null when its key was never stored or after clear, but the Pair itself
        // is always created. The key strings must match the ones used when the values were
        // written, or both reads fall back to null.
        String email = preferenceStore.getString("Email", null);
        String password = preferenceStore.getString("Password", null);
        return Pair.create(email, password);
    }

    /**
     * Clears all locally stored preferences.
     */
    public void clear() {
        // This removes every entry in the store, including the consumer id, the token and the
        // stored credentials. Afterwards getLogin returns empty strings and false, and
        // getCredentials returns a Pair of two nulls. The shared instance and its apiService stay
        // in place.
        preferenceStore.clear();
    }

    /**
     * Builds and returns a {@link MLogin} model from stored preferences.
     *
     * @return the MLogin model
     */
    public MLogin getLogin() {
        // A new MLogin is built on every call, so changes made to it are never written back to the
        // store.
        MLogin mLogin = new MLogin();
        // Missing strings fall back to an empty string here, not to null as getString would return
        // them. Callers of getLogin therefore need an emptiness check rather than a null check.
        mLogin.setConsumerId(preferenceStore.getString("sharedPreference_consumerId", ""));
        mLogin.setAuthorizationToken(preferenceStore.getString("sharedPreference_token", ""));
        // A missing flag reads as false, the same as a stored false.
        mLogin.setMustBeNonPrepaid(preferenceStore.getBoolean("sharedPreference_mustBeNonPrepaid", false));
        return mLogin;
    }

    // ── Remote API calls ─────────────────────────────────────────────────────
    // Each method delegates to the ApiService and forwards the result to the
    // given callback.

    /**
     * Authenticates a user with the server.
     *
     * @param host     the server URL
     * @param email    the user's email address
     * @param password the user's password
     * @param callback delivers the parsed {@link MLogin} result
     */
    public void login(String host, String email, String password,
                      final ApiService.Callback<MLogin> callback) {
        // A new map is built for every call. HashMap keeps no key order, so nothing may rely on
        // the order of the fields in the request.
        Map<String, String> params = new HashMap<>();
        params.put("Email", email);
        params.put("Password", password);
        // CompanyId is fixed and sent on every login. Callers cannot override it through this
        // method.
        params.put("CompanyId", "68");

        // The login result is not written to preferenceStore here. getLogin reads the consumer id
        // and token under "sharedPreference_consumerId" and "sharedPreference_token", so whoever
        // handles onSuccess must store them under those keys before getLogin can return them.
        apiService.login(host, params, new ApiService.Callback<MLogin>() {
            // Each override passes its argument through unchanged and calls exactly one method on
            // the outer callback, so the caller sees the same outcome that apiService reported.
            // The outer callback is dereferenced only when a result arrives. A null callback
            // therefore fails at that moment, on whatever thread apiService reports on, not when
            // the method is called. No thread switch is added anywhere in this class.
            @Override public void onSuccess(MLogin response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the list of airports.
     *
     * @param url      request URL
     * @param callback delivers the list of airport records
     */
    public void getAirports(String url, final ApiService.Callback<List<MSAirports>> callback) {
        apiService.getAirports(url, new ApiService.Callback<List<MSAirports>>() {
            // Lists are handed over as received. An empty list reaches onSuccess as an empty list
            // and is not reported as a failure.
            @Override public void onSuccess(List<MSAirports> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the list of countries.
     *
     * @param url      request URL
     * @param callback delivers the country list
     */
    public void getCountries(String url, final ApiService.Callback<ArrayList<MCountry>> callback) {
        // This delegates to getCountries2. Several wrappers here map to ApiService methods with a
        // 2 suffix, such as getStates2, getCards2 and getRates2, so a rename on either side must
        // keep the pairs matched.
        apiService.getCountries2(url, new ApiService.Callback<ArrayList<MCountry>>() {
            @Override public void onSuccess(ArrayList<MCountry> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Retrieves the corporate domains.
     *
     * @param url      request URL
     * @param callback delivers the corporate domains response
     */
    public void getCorporateDomains(String url, final ApiService.Callback<MCorporateDomains> callback) {
        apiService.getCorporateDomains(url, new ApiService.Callback<MCorporateDomains>() {
            @Override public void onSuccess(MCorporateDomains response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches vehicle colour options.
     *
     * @param url      request URL
     * @param callback delivers the list of colours
     */
    public void getVehicleColors(String url, final ApiService.Callback<ArrayList<MVColor>> callback) {
        apiService.getVehicleColors(url, new ApiService.Callback<ArrayList<MVColor>>() {
            @Override public void onSuccess(ArrayList<MVColor> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches vehicle manufacturer options.
     *
     * @param url      request URL
     * @param callback delivers the list of manufacturers
     */
    public void getVehicleMakers(String url, final ApiService.Callback<ArrayList<MVMaker>> callback) {
        apiService.getVehicleMakers(url, new ApiService.Callback<ArrayList<MVMaker>>() {
            @Override public void onSuccess(ArrayList<MVMaker> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches vehicle model options.
     *
     * @param url      request URL
     * @param callback delivers the list of models
     */
    public void getVehicleModels(String url, final ApiService.Callback<ArrayList<MVModel>> callback) {
        apiService.getVehicleModels(url, new ApiService.Callback<ArrayList<MVModel>>() {
            @Override public void onSuccess(ArrayList<MVModel> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the application version data.
     *
     * @param url      request URL
     * @param callback delivers the version data
     */
    public void getVersionData(String url, final ApiService.Callback<MVersionData> callback) {
        apiService.getVersionData(url, new ApiService.Callback<MVersionData>() {
            @Override public void onSuccess(MVersionData response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Asks for a password reset e-mail for the given username, with an empty Url parameter.
     *
     * @param url      request URL
     * @param username the username to send
     * @param callback delivers the result string
     */
    public void sendResetPassword(String url, String username, final ApiService.Callback<String> callback) {
        Map<String, String> params = new HashMap<>();
        // The username goes into the map as given. HashMap accepts a null value, so null is not
        // rejected here.
        params.put("Username", username);
        // Url is always sent as an empty value, and only the username changes from call to call.
        params.put("Url", "");

        apiService.sendResetPassword(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Disconnects the expense provider from the consumer.
     *
     * @param url      request URL
     * @param consumerId the consumer's ID
     * @param callback delivers the response string
     */
    public void disconnectProvider(String url, String consumerId, final ApiService.Callback<String> callback) {
        apiService.disconnectProvider(url, consumerId, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Sends the password reset form and parses the response as a boolean.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the parsed boolean
     */
    public void resetPassword(String url, Map<String, String> params,
                              final ApiService.Callback<Boolean> callback) {
        // The inner callback is typed String and the outer one Boolean, so only onSuccess
        // converts. onFailure and onNetworkFailure pass straight through with their original
        // arguments.
        apiService.resetPassword(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) {
                // String.valueOf turns a null response into the text "null", so parseBoolean never
                // receives null and returns false. Only "true" in any letter case yields true:
                // "TRUE" gives true, while "1", "yes" or " true" with a leading space all give
                // false. Any other text arriving through onSuccess, such as a server message,
                // therefore reaches the caller as false rather than as a failure.
                callback.onSuccess(Boolean.parseBoolean(String.valueOf(response)));
            }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Resends the confirmation e-mail of the reservation with the given ID.
     *
     * @param url      request URL
     * @param id       the reservation ID
     * @param callback delivers the response string
     */
    public void sendConfirmationEmail(String url, int id, final ApiService.Callback<String> callback) {
        apiService.sendConfirmationEmail(url, id, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Looks up the e-mail promotion status.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the response string
     */
    public void getEmailStatus(String url, Map<String, String> params,
                               final ApiService.Callback<String> callback) {
        apiService.getEmailStatus(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches states/provinces for a given country.
     *
     * @param url         request URL
     * @param countryName name of the country
     * @param callback    delivers the list of states
     */
    public void getStates(String url, String countryName, final ApiService.Callback<ArrayList<MState>> callback) {
        apiService.getStates2(url, countryName, new ApiService.Callback<ArrayList<MState>>() {
            @Override public void onSuccess(ArrayList<MState> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches reservations.
     *
     * @param url      request URL
     * @param params   request parameters
     * @param callback delivers the list of reservations
     */
    public void getReservations(String url, Map<String, String> params,
                                final ApiService.Callback<List<MReservationRecord>> callback) {
        apiService.getReservations(url, params, new ApiService.Callback<List<MReservationRecord>>() {
            @Override public void onSuccess(List<MReservationRecord> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Adds a payment card for the consumer and returns the text response.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the response string
     */
    public void addCard(String url, Map<String, String> params,
                        final ApiService.Callback<String> callback) {
        apiService.addCard(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Cancels a reservation.
     *
     * @param url      request URL
     * @param params   form parameters describing the reservation
     * @param callback delivers the raw response string
     */
    public void cancelReservation(String url, Map<String, String> params,
                                  final ApiService.Callback<String> callback) {
        apiService.cancelReservation2(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Changes a reservation (the same fields as a new one, plus its confirmation number).
     *
     * @param url      request URL
     * @param params   form parameters describing the reservation
     * @param callback delivers the raw response string
     */
    public void modifyReservation(String url, Map<String, String> params,
                                  final ApiService.Callback<String> callback) {
        apiService.modifyReservation(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Finds the nearest airport.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the nearest airport info
     */
    public void findNearestAirport(String url, Map<String, String> params,
                                   final ApiService.Callback<MNearestAirport> callback) {
        apiService.findNearestAirport(url, params, new ApiService.Callback<MNearestAirport>() {
            @Override public void onSuccess(MNearestAirport response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Removes options from the quote with the given ID.
     *
     * @param url        request URL
     * @param quoteId    quote ID
     * @param jsonObject request body
     * @param callback   delivers the quote model
     */
    public void removeOptions(String url, int quoteId, JSONObject jsonObject,
                              final ApiService.Callback<MQuoteItem> callback) {
        // The JSONObject reference is passed on without being copied in this method. Changing the
        // object after the call is made may affect what is sent.
        apiService.removeOptions(url, quoteId, jsonObject, new ApiService.Callback<MQuoteItem>() {
            @Override public void onSuccess(MQuoteItem response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Adds options to the quote with the given ID.
     *
     * @param url        request URL
     * @param quoteId    quote ID
     * @param jsonObject request body
     * @param callback   delivers the quote model
     */
    public void addOptions(String url, int quoteId, JSONObject jsonObject,
                           final ApiService.Callback<MQuoteItem> callback) {
        // As in removeOptions, the body object is forwarded as the same reference.
        apiService.addOptions(url, quoteId, jsonObject, new ApiService.Callback<MQuoteItem>() {
            @Override public void onSuccess(MQuoteItem response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Retrieves vehicle list for the consumer.
     *
     * @param url        request URL
     * @param consumerId consumer ID
     * @param callback   delivers the list of vehicles
     */
    public void getVehicles(String url, int consumerId,
                            final ApiService.Callback<List<MVehicle>> callback) {
        apiService.getVehicles(url, consumerId, new ApiService.Callback<List<MVehicle>>() {
            @Override public void onSuccess(List<MVehicle> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Confirms a reservation.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the reservation confirmation
     */
    public void confirmReservation(String url, Map<String, String> params,
                                   final ApiService.Callback<MReservationConfirm> callback) {
        apiService.confirmReservation(url, params, new ApiService.Callback<MReservationConfirm>() {
            @Override public void onSuccess(MReservationConfirm response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Finds available parking lots.
     *
     * @param url      request URL
     * @param callback delivers the list of parking lot records
     */
    public void findParkingLots(String url, final ApiService.Callback<List<MFindWallyPark>> callback) {
        apiService.findParkingLots(url, new ApiService.Callback<List<MFindWallyPark>>() {
            @Override public void onSuccess(List<MFindWallyPark> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Gets promotional data.
     *
     * @param url        request URL
     * @param cityCode   city filter code
     * @param consumerId consumer ID
     * @param lotCode    parking lot code
     * @param callback   delivers the list of promos
     */
    public void getPromos(String url, String cityCode, int consumerId, String lotCode,
                          final ApiService.Callback<List<MPromo>> callback) {
        apiService.getPromos(url, cityCode, consumerId, lotCode, new ApiService.Callback<List<MPromo>>() {
            @Override public void onSuccess(List<MPromo> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the contact numbers list.
     *
     * @param url      request URL
     * @param callback delivers the contact numbers
     */
    public void getContactNumbers(String url, final ApiService.Callback<List<MContactNumbers>> callback) {
        apiService.getContactNumbers2(url, new ApiService.Callback<List<MContactNumbers>>() {
            @Override public void onSuccess(List<MContactNumbers> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Submits a review.
     *
     * @param url          request URL
     * @param reviewRequest the review
     * @param callback     delivers the API response string
     */
    public void submitReview(String url, MReviewRequest reviewRequest,
                             final ApiService.Callback<String> callback) {
        apiService.submitReview(url, reviewRequest, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Makes a reservation.
     *
     * @param url      request URL
     * @param params   form parameters describing the reservation
     * @param callback delivers the parsed reservation response
     */
    public void createReservation(String url, Map<String, String> params,
                                  final ApiService.Callback<MReservationResponse> callback) {
        apiService.createReservation(url, params, new ApiService.Callback<MReservationResponse>() {
            @Override public void onSuccess(MReservationResponse response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the available options.
     *
     * @param url           request URL
     * @param channelListId channel list ID
     * @param optionId      option ID
     * @param userStart     start value
     * @param userEnd       end value
     * @param callback      delivers the list of options
     */
    public void getOptions(String url, int channelListId, String optionId, String userStart,
                           int userEnd, ApiService.Callback<List<MOptions>> callback) {
        // The callback is not declared final but is captured by the anonymous class, so it must
        // stay effectively final. Reassigning it in this method would stop the code from
        // compiling.
        apiService.getOptions2(url, channelListId, optionId, userStart, userEnd,
                new ApiService.Callback<List<MOptions>>() {
            @Override public void onSuccess(List<MOptions> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Links the expense provider e-mail to the consumer.
     *
     * @param url      request URL
     * @param params   form parameters (ExpensifyEmail, ConsumerId)
     * @param callback delivers the text response
     */
    public void addProvider(String url, Map<String, String> params,
                            final ApiService.Callback<String> callback) {
        apiService.addProvider(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Sends a reservation confirmation request with form parameters.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the response string
     */
    public void confirmReservation2(String url, Map<String, String> params,
                                    final ApiService.Callback<String> callback) {
        // This variant delivers the raw response String, while confirmReservation parses an
        // MReservationConfirm. Choose the one whose callback type the caller actually handles.
        apiService.confirmReservation2(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches non-burnable points data; a null response is reported as a failure.
     *
     * @param url      request URL
     * @param journeyId journey ID
     * @param callback delivers the non-burnable data
     */
    public void getNonBurnable(String url, String journeyId,
                               final ApiService.Callback<MNonBurnable> callback) {
        apiService.getNonBurnable2(url, journeyId, new ApiService.Callback<MNonBurnable>() {
            @Override public void onSuccess(MNonBurnable response) {
                // Unlike the other calls in this class, a null body here becomes onFailure with a
                // new MError, so callers of getNonBurnable never receive null in onSuccess. The
                // other wrappers pass whatever apiService delivers, null included, straight to
                // onSuccess.
                if (response != null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(new MError("No data found"));
                }
            }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the stored payment cards.
     *
     * @param url        request URL
     * @param consumerId consumer ID
     * @param callback   delivers the list of cards
     */
    public void getCards(String url, int consumerId,
                         final ApiService.Callback<List<MCards>> callback) {
        apiService.getCards2(url, consumerId, new ApiService.Callback<List<MCards>>() {
            @Override public void onSuccess(List<MCards> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Deletes a card.
     *
     * @param url      request URL
     * @param params   card parameters
     * @param callback delivers the delete result
     */
    public void deleteCard(String url, Map<String, Integer> params,
                           final ApiService.Callback<MCardDelete> callback) {
        // The parameter map has Integer values, unlike the String-valued form maps used elsewhere,
        // and it is passed on without conversion.
        apiService.deleteCard2(url, params, new ApiService.Callback<MCardDelete>() {
            @Override public void onSuccess(MCardDelete response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the bar code settings of the channel with the given ID.
     *
     * @param channelId channel ID
     * @param url      request URL
     * @param callback delivers the response string
     */
    public void getBarCodeType(int channelId, String url,
                               final ApiService.Callback<String> callback) {
        // Here the id comes first and the url second, the reverse of every other wrapper. The
        // order matches ApiService.getBarCodeType and must change together with it.
        apiService.getBarCodeType(channelId, url, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the card types.
     *
     * @param url      request URL
     * @param callback delivers the list of card types
     */
    public void getCardTypes(String url, final ApiService.Callback<ArrayList<MCardTypes>> callback) {
        apiService.getCardTypes2(url, new ApiService.Callback<ArrayList<MCardTypes>>() {
            @Override public void onSuccess(ArrayList<MCardTypes> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Redeems points.
     *
     * @param url            request URL
     * @param mobilePointsId  mobile points ID
     * @param callback       delivers the redemption result
     */
    public void redeemPoints(String url, int mobilePointsId,
                             final ApiService.Callback<MRedeemPoints> callback) {
        apiService.redeemPoints(url, mobilePointsId, new ApiService.Callback<MRedeemPoints>() {
            @Override public void onSuccess(MRedeemPoints response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Registers a new user from the JSON body.
     *
     * @param url        request URL
     * @param jsonObject request body
     * @param callback   delivers the response string
     */
    public void registerUser(String url, JSONObject jsonObject,
                             final ApiService.Callback<String> callback) {
        // The body is forwarded as the same reference. No copy is made in this method.
        apiService.registerUser(url, jsonObject, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Adds a vehicle for the consumer.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the response string
     */
    public void addVehicle(String url, Map<String, String> params,
                           final ApiService.Callback<String> callback) {
        apiService.addVehicle(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Delete a vehicle.
     *
     * @param url      request URL
     * @param params   vehicle parameters
     * @param callback delivers the delete result
     */
    public void deleteVehicle(String url, Map<String, Integer> params,
                              final ApiService.Callback<MVehilcleDelete> callback) {
        // As with deleteCard, the map values are Integer and are forwarded unchanged.
        apiService.deleteVehicle2(url, params, new ApiService.Callback<MVehilcleDelete>() {
            @Override public void onSuccess(MVehilcleDelete response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Applies loyalty points to the quote.
     *
     * @param url        request URL
     * @param quoteId    quote ID
     * @param points     number of points to use
     * @param callback   delivers the quote model
     */
    public void applyLoyaltyPoints(String url, String quoteId, int points,
                                    final ApiService.Callback<MQuoteItem> callback) {
        // The wrapper takes the quote id before the points, but ApiService.applyLoyaltyPoints takes
        // the points first. The two are therefore swapped at this call, and this order must be
        // kept whenever either signature is edited. Both arguments differ in type, so the compiler
        // catches a mismatch only if the types change.
        apiService.applyLoyaltyPoints(url, points, quoteId, new ApiService.Callback<MQuoteItem>() {
            @Override public void onSuccess(MQuoteItem response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the profile information.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the profile model
     */
    public void getProfile(String url, Map<String, String> params,
                           final ApiService.Callback<MProfile> callback) {
        apiService.getProfile(url, params, new ApiService.Callback<MProfile>() {
            @Override public void onSuccess(MProfile response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Updates the profile information.
     *
     * @param url      request URL
     * @param corporateEmailChanged whether the corporate e-mail changed
     * @param deleteCorporateEmail  whether the corporate e-mail is removed
     * @param profile  the MProfile model
     * @param callback delivers the result string
     */
    public void updateProfile(String url, boolean corporateEmailChanged, boolean deleteCorporateEmail, MProfile profile,
                              final ApiService.Callback<String> callback) {
        apiService.updateProfile2(url, corporateEmailChanged, deleteCorporateEmail, profile, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Registers the device's push token for the consumer.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the response string
     */
    public void registerDevice(String url, Map<String, String> params,
                               final ApiService.Callback<String> callback) {
        apiService.registerDevice(url, params, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Authorizes a reservation.
     *
     * @param url      request URL
     * @param params   form parameters
     * @param callback delivers the authorization result
     */
    public void authorizeReservation(String url, Map<String, String> params,
                                     final ApiService.Callback<ResAuthResult> callback) {
        apiService.authorizeReservation(url, params, new ApiService.Callback<ResAuthResult>() {
            @Override public void onSuccess(ResAuthResult response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the list of adjustments.
     *
     * @param url        request URL
     * @param journeyId  journey ID
     * @param callback   delivers the list of adjustments
     */
    public void getAdjustments(String url, String journeyId,
                               final ApiService.Callback<List<MAdjustments>> callback) {
        apiService.getAdjustments(url, journeyId, new ApiService.Callback<List<MAdjustments>>() {
            @Override public void onSuccess(List<MAdjustments> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the channel list.
     *
     * @param url           request URL
     * @param channelListId channel list ID
     * @param parkId        park ID
     * @param corporateName corporate name
     * @param callback      delivers the channel list
     */
    public void getChannelList(String url, int channelListId,
                               int parkId, String corporateName,
                               final ApiService.Callback<List<MChannelList>> callback) {
        // corporateName is passed on as given. No check is made in this method.
        apiService.getChannelList2(url, channelListId, parkId, corporateName, new ApiService.Callback<List<MChannelList>>() {
            @Override public void onSuccess(List<MChannelList> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Get shuttle stops for a car park.
     *
     * @param url        request URL
     * @param carParkId  car park ID
     * @param callback   delivers the list of shuttle stops
     */
    public void getShuttleStops(String url, int carParkId,
                                final ApiService.Callback<List<MShuttleStops>> callback) {
        apiService.getShuttleStops(url, carParkId, new ApiService.Callback<List<MShuttleStops>>() {
            @Override public void onSuccess(List<MShuttleStops> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches live shuttles.
     *
     * @param url        request URL
     * @param timeSince  time since
     * @param callback   delivers the list of live shuttles
     */
    public void getLiveShuttles(String url, int timeSince,
                                final ApiService.Callback<ArrayList<MLiveShuttle>> callback) {
        // timeSince is forwarded as is, and zero or negative values are not rejected here.
        apiService.getLiveShuttles(url, timeSince, new ApiService.Callback<ArrayList<MLiveShuttle>>() {
            @Override public void onSuccess(ArrayList<MLiveShuttle> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches channel rates.
     *
     * @param url      request URL
     * @param consumerId consumer ID
     * @param channelId  channel ID
     * @param callback delivers the list of channel rates
     */
    public void getChannelRates(String url, String consumerId, int channelId,
                                final ApiService.Callback<ArrayList<MChannelRates>> callback) {
        apiService.getChannelRates(url, consumerId, channelId, new ApiService.Callback<ArrayList<MChannelRates>>() {
            @Override public void onSuccess(ArrayList<MChannelRates> response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches the channel record for the given ID.
     *
     * @param url      request URL
     * @param channelId channel ID
     * @param callback delivers the channel record
     */
    public void getChannelRecord(String url, int channelId,
                                 final ApiService.Callback<MChannelRecord> callback) {
        apiService.getChannelRecord2(url, channelId, new ApiService.Callback<MChannelRecord>() {
            @Override public void onSuccess(MChannelRecord response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches rates.
     *
     * @param url      request URL
     * @param params   request parameters
     * @param callback delivers the rates result
     */
    public void getRates(String url, Map<String, String> params,
                         final ApiService.Callback<MRates> callback) {
        apiService.getRates2(url, params, new ApiService.Callback<MRates>() {
            @Override public void onSuccess(MRates response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches location details for the given coordinates.
     *
     * @param url       request URL
     * @param query     query value
     * @param latitude  latitude
     * @param longitude longitude
     * @param callback  delivers the response string
     */
    public void getLocationDetails(String url, String query, double latitude, double longitude,
                                   final ApiService.Callback<String> callback) {
        // Latitude and longitude are passed on with no range check, so values outside ±90 and ±180
        // reach apiService as given.
        apiService.getLocationDetails(url, query, latitude, longitude, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Updates the e-mail promotion status.
     *
     * @param url      request URL
     * @param query    query parameters
     * @param body     request body
     * @param callback delivers the response string
     */
    public void updateEmailStatus(String url, Map<String, String> query, Map<String, String> body,
                                  final ApiService.Callback<String> callback) {
        // query and body stay separate maps. A key that appears in both is neither merged nor
        // checked here.
        apiService.updateEmailStatus(url, query, body, new ApiService.Callback<String>() {
            @Override public void onSuccess(String response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Fetches a result.
     *
     * @param url      request URL
     * @param callback delivers the result
     */
    public void getResult(String url, final ApiService.Callback<Result> callback) {
        apiService.fetchResult(url, new ApiService.Callback<Result>() {
            @Override public void onSuccess(Result response) { callback.onSuccess(response); }
            @Override public void onFailure(MError error) { callback.onFailure(error); }
            @Override public void onNetworkFailure(int requestId) { callback.onNetworkFailure(requestId); }
        });
    }

    /**
     * Cancels the requests with the given tag.
     *
     * @param tag request tag
     */
    public void cancelRequests(String tag) {
        // This affects only requests in apiService that carry this tag. It does not clear
        // preferences or reset the shared instance. Whether a cancelled request still calls its
        // callback is decided by apiService.
        apiService.cancelRequests(tag);
    }
}
