/*
 * Turns each DataSource operation into an asynchronous Retrofit request made through
 * ApiClient.getService(), then reports the outcome through a three-way Callback: onSuccess with a
 * model, onFailure with an MError, or onNetworkFailure with an int code. Most methods wrap the
 * request in an ApiCallback subclass that relays its onResult, onError and onNetworkError hooks
 * one-to-one. A few read the raw ResponseBody and parse it with org.json or Jackson, pulling out
 * one field or rebuilding a list. Two methods reshape the parsed list before passing it on:
 * findParkingLots removes a DEF lot and getCountries2 reorders countries. Every request method
 * returns as soon as the call is enqueued, so results arrive later on the callback. The only state
 * is the shared singleton; logout hands a token to ApiCallback's static setter.
 */
package mp.wallypark.data.remote;

import com.fasterxml.jackson.databind.ObjectMapper;

import retrofit2.Call;
import retrofit2.Response;

import app.helpers.ValidationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.api.DataSource;

import mp.wallypark.controllers.constants.NumericEnums;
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

import ne.ApiCallback;
import ne.ApiClient;
import ne.ApiConfig;

import org.json.JSONObject;

import mp.wallypark.rel.R;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Every public method apart from getInstance overrides a DataSource member, so callers can be
 * written against DataSource and receive this network-backed implementation from getInstance.
 */
public class RemoteDataSource extends DataSource {
    /**
     * Holds the shared instance. It stays null until the first getInstance call.
     */
    public static RemoteDataSource instance;

    /**
     * Lazily creates the single instance on first use. Because the method is static synchronized,
     * concurrent first calls are serialised on the class and all get the same object instead of
     * each building its own.
     */
    public static synchronized RemoteDataSource getInstance() {
        if (instance == null) {
            instance = new RemoteDataSource();
        }
        return instance;
    }

    @Override
    public void findNearestAirport(String token, Map<String, String> params, Callback<MNearestAirport> callback) {
        // This is the pattern nearly every method below follows. The ApiCallback subclass maps
        // onResult to onSuccess, onError to onFailure and onNetworkError to onNetworkFailure,
        // passing the int code through unchanged. The string given to the constructor is a label;
        // several calls in this class pass one and many pass none.
        ApiClient.getService().nearestAirport(token, params).enqueue(new ApiCallback<MNearestAirport>("Shuttle/NearestAirport") {
            @Override
            public void onResult(MNearestAirport response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getNonBurnable2(String token, String location, Callback<MNonBurnable> callback) {
        // This uses the plain retrofit2.Callback instead of ApiCallback, and Jackson maps the raw
        // body into MNonBurnable here. ApiCallback's error and network-error routing does not take
        // part in this call.
        ApiClient.getService().getNonBurnable(token, location).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A new ObjectMapper is created for each response. Nothing is shared between
                // calls, so concurrent responses never touch the same mapper.
                ObjectMapper objectMapper = new ObjectMapper();
                // Any non-2xx status, or a 2xx with no body, becomes a failure whose text joins
                // the status code and reason phrase. For example, a 404 with message Not Found
                // gives "404 Not Found". No network-failure code is used for HTTP errors here.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onFailure(new MError(response.code() + " " + response.message()));
                    return;
                }
                try {
                    // response.body().string() reads and consumes the one-shot body, so it can
                    // only be read once. Jackson parse errors are IOExceptions, so a malformed or
                    // mismatched JSON body lands in the catch below along with read failures.
                    MNonBurnable mNonBurnable = objectMapper.readValue(response.body().string(), MNonBurnable.class);
                    callback.onSuccess(mNonBurnable);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure carries only the exception message. No status code is attached,
                    // because the HTTP exchange itself succeeded.
                    MError mError = new MError();
                    mError.setMessage(e.getMessage());
                    callback.onFailure(mError);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Whatever the Throwable is, the caller sees the same NO_INTERNET code. This
                // includes a timeout, a cancelled call or a body-conversion failure reported by
                // Retrofit. The real cause is not passed on.
                callback.onNetworkFailure(NumericEnums.NO_INTERNET);
            }
        });
    }

    @Override
    public void getOptions2(String authHeader, int channelId, String startDate, String endDate, int rateId, Callback<List<MOptions>> callback) {
        // The five arguments reach getOptions in the same order they arrive. The date strings are
        // sent exactly as given, with no formatting or validation here.
        ApiClient.getService().getOptions(authHeader, channelId, startDate, endDate, rateId).enqueue(new ApiCallback<List<MOptions>>() {
            @Override
            public void onResult(List<MOptions> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void redeemPoints(String authHeader, int consumerId, Callback<MRedeemPoints> callback) {
        // Although named redeemPoints, this method only fetches the service's points summary for
        // the consumer and returns it as MRedeemPoints. The points are applied to a quote by
        // applyLoyaltyPoints.
        ApiClient.getService().getPointsSummary(authHeader, consumerId).enqueue(new ApiCallback<MRedeemPoints>() {
            @Override
            public void onResult(MRedeemPoints response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getPromos(String authHeader, String consumerId, int channelId, String productDescription, Callback<List<MPromo>> callback) {
        // consumerId is a String here, while redeemPoints and getCards2 take an int. Callers must
        // supply it in the form this service method expects.
        ApiClient.getService().getPromo(authHeader, consumerId, channelId, productDescription).enqueue(new ApiCallback<List<MPromo>>() {
            @Override
            public void onResult(List<MPromo> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getRates2(String authHeader, Map<String, String> params, Callback<MRates> callback) {
        // The params map is handed straight to getRates, and the parsed MRates comes back
        // unchanged.
        ApiClient.getService().getRates(authHeader, params).enqueue(new ApiCallback<MRates>("rates/shop") {
            @Override
            public void onResult(MRates response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void authorizeReservation(String authHeader, Map<String, String> params, Callback<ResAuthResult> callback) {
        // The authorization step of a reservation. Its ResAuthResult is passed on as-is; any later
        // use of it in confirmReservation is up to the caller, which builds that method's params.
        ApiClient.getService().getReservationAuth(authHeader, params).enqueue(new ApiCallback<ResAuthResult>() {
            @Override
            public void onResult(ResAuthResult response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void confirmReservation(String authHeader, Map<String, String> params, Callback<MReservationConfirm> callback) {
        // Sends the service's getReservaitonConfirm request and returns the full
        // MReservationConfirm. confirmReservation2 sends the same request but passes on only the
        // confirmation number.
        ApiClient.getService().getReservaitonConfirm(authHeader, params).enqueue(new ApiCallback<MReservationConfirm>() {
            @Override
            public void onResult(MReservationConfirm response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void confirmReservation2(String authHeader, Map<String, String> params, Callback<String> callback) {
        // The same request as confirmReservation; only the confirmation number is handed on, as
        // text, for callers that just need to know the reservation and key were accepted.
        ApiClient.getService().getReservaitonConfirm(authHeader, params).enqueue(new ApiCallback<MReservationConfirm>() {
            @Override
            public void onResult(MReservationConfirm response) {
                // A null parsed response still counts as success and yields onSuccess(null), not
                // onFailure. Otherwise String.valueOf turns the number into text, so a
                // confirmation number of 12345 arrives as "12345".
                callback.onSuccess(response == null ? null : String.valueOf(response.getConfirmationNumber()));
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void cancelRequests(String tag) {
        // Passes the tag straight to ApiClient.cancel. Matching the tag against in-flight requests
        // happens there, not in this class.
        ApiClient.cancel(tag);
    }

    @Override
    public void getLiveShuttles(String token, int channelId, Callback<ArrayList<MLiveShuttle>> callback) {
        // Fetches the live shuttle positions for a channel. The list type is ArrayList, unlike the
        // List returned by getShuttleStops, so callers that need ArrayList methods rely on this
        // signature.
        ApiClient.getService().getLiveLocation(token, channelId).enqueue(new ApiCallback<ArrayList<MLiveShuttle>>("Shuttle") {
            @Override
            public void onResult(ArrayList<MLiveShuttle> mLiveShuttles) {
                callback.onSuccess(mLiveShuttles);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getShuttleStops(String authHeader, int channelId, Callback<List<MShuttleStops>> callback) {
        // Returns the shuttle routes and stops for a channel exactly as parsed, with no filtering
        // or ordering.
        ApiClient.getService().shuttleStops(authHeader, channelId).enqueue(new ApiCallback<List<MShuttleStops>>("Shuttle/Routes") {
            @Override
            public void onResult(List<MShuttleStops> mShuttleStops) {
                callback.onSuccess(mShuttleStops);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getStates2(String authHeader, String countryCode, Callback<ArrayList<MState>> callback) {
        // States are requested for one country code. The code is passed through unchecked, so an
        // empty or unknown code is resolved by the service.
        ApiClient.getService().getStates(authHeader, countryCode).enqueue(new ApiCallback<ArrayList<MState>>("references/states") {
            @Override
            public void onResult(ArrayList<MState> mStates) {
                callback.onSuccess(mStates);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getVehicleColors(String authHeader, Callback<ArrayList<MVColor>> callback) {
        // The vehicle reference lists (colours, makers, models) take only the auth header. None of
        // them is filtered by another selection in this class.
        ApiClient.getService().getVehiclesColor(authHeader).enqueue(new ApiCallback<ArrayList<MVColor>>() {
            @Override
            public void onResult(ArrayList<MVColor> mVColors) {
                callback.onSuccess(mVColors);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getVehicleMakers(String authHeader, Callback<ArrayList<MVMaker>> callback) {
        // Makers are returned as parsed. getVehicleModels does not take a maker, so any narrowing
        // of models by maker must happen in the caller.
        ApiClient.getService().getVehiclesMaker(authHeader).enqueue(new ApiCallback<ArrayList<MVMaker>>() {
            @Override
            public void onResult(ArrayList<MVMaker> mvMakers) {
                callback.onSuccess(mvMakers);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getVehicleModels(String authHeader, Callback<ArrayList<MVModel>> callback) {
        // Fetches every vehicle model the service returns in one request.
        ApiClient.getService().getVehiclesModel(authHeader).enqueue(new ApiCallback<ArrayList<MVModel>>() {
            @Override
            public void onResult(ArrayList<MVModel> mvModels) {
                callback.onSuccess(mvModels);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getVehicles(String authHeader, int consumerId, Callback<List<MVehicle>> callback) {
        // Sends the service's getVechiles request for one consumer id and returns that consumer's
        // saved vehicles.
        ApiClient.getService().getVechiles(authHeader, consumerId).enqueue(new ApiCallback<List<MVehicle>>() {
            @Override
            public void onResult(List<MVehicle> mVehicles) {
                callback.onSuccess(mVehicles);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getVersionData(String token, Callback<MVersionData> callback) {
        // Version data is fetched with only the token. Deciding whether an update is needed is
        // left to the caller.
        ApiClient.getService().getVersionInfo(token).enqueue(new ApiCallback<MVersionData>() {
            @Override
            public void onResult(MVersionData response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void submitReview(String authHeader, MReviewRequest body, Callback<String> callback) {
        // The review is sent as a typed MReviewRequest body, which the service's converter
        // serialises. Contrast this with registerUser, which builds its RequestBody by hand.
        ApiClient.getService().submitRating(authHeader, body).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void login(String token, Map<String, String> params, Callback<MLogin> callback) {
        // Login credentials travel in the params map. The resulting MLogin is passed on without
        // being stored here, so keeping any session token is the caller's job.
        ApiClient.getService().login(token, params).enqueue(new ApiCallback<MLogin>() {
            @Override
            public void onResult(MLogin response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getLocationDetails(String authHeader, String consumerId, double latitude, double longitude, Callback<String> callback) {
        // The body is never read. Success is signalled with an empty string, so callers learn only
        // that the request completed. latitude comes before longitude here, while
        // nearestLocation takes the longitude first.
        ApiClient.getService().nearestLocation(authHeader, consumerId, longitude, latitude).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResult(ResponseBody response) {
                callback.onSuccess("");
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void registerUser(String authHeader, JSONObject json, Callback<String> callback) {
        // String.valueOf(json) produces the compact JSON text of the object. A null json becomes
        // the four-character text null rather than causing an exception. ApiConfig.toRequestBody
        // wraps that text for sending.
        RequestBody body = ApiConfig.toRequestBody(String.valueOf(json));
        ApiClient.getService().registerUser(authHeader, body).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void removeOptions(String token, int quoteId, JSONObject json, Callback<MQuoteItem> callback) {
        // Same body rule as registerUser: a null JSONObject is sent as the text null. The quote
        // comes back from the service's removeOptions call.
        RequestBody body = ApiConfig.toRequestBody(String.valueOf(json));
        // Returns the updated quote after the options are removed, so callers can refresh totals
        // from the MQuoteItem.
        ApiClient.getService().removeOptions(token, quoteId, body).enqueue(new ApiCallback<MQuoteItem>() {
            @Override
            public void onResult(MQuoteItem response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void resetPassword(String authHeader, Map<String, String> params, Callback<String> callback) {
        // The request sent is the service's changepassword call. sendResetPassword, by contrast,
        // goes through forgetPassword.
        ApiClient.getService().changepassword(authHeader, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void sendConfirmationEmail(String token, int reservationId, Callback<String> callback) {
        // Asks the service to re-send the confirmation email for one reservation id. The String
        // result is relayed unread.
        ApiClient.getService().sendConfirmationEmail(token, reservationId).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getAirports(String authHeader, Callback<List<MSAirports>> callback) {
        // The airport list comes from the service's shuttlesOnAChannel request, which takes only
        // the auth header.
        ApiClient.getService().shuttlesOnAChannel(authHeader).enqueue(new ApiCallback<List<MSAirports>>("Shuttle/Airport") {
            @Override
            public void onResult(List<MSAirports> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void registerDevice(String authHeader, Map<String, String> params, Callback<String> callback) {
        // Device registration goes through updateDeviceToken. Callers must therefore put the
        // device token in params.
        ApiClient.getService().updateDeviceToken(authHeader, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void updateEmailStatus(String authHeader, Map<String, String> queryParams, Map<String, String> params, Callback<String> callback) {

        // Both maps are passed through: queryParams and params each go to the service's
        // updateEmailStatus, in that order. The raw ResponseBody is requested so the Result or
        // Errors envelope can be read directly.
        ApiClient.getService().updateEmailStatus(authHeader, queryParams, params).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResult(ResponseBody response) {
                try {
                    // Reading response.string() consumes the body. A read failure, or text that
                    // isn't a JSON object, throws into the catch below.
                    JSONObject responseObj = new JSONObject(response.string());
                    // optJSONObject returns null when Result is missing, JSON null or not an
                    // object, and all of those take the Errors branch. For example,
                    // {"Result":{"status":"Verified"}} yields onSuccess("Verified"), while
                    // {"Result":null,"Errors":{"Message":"Bad email"}} yields a failure with
                    // message Bad email.
                    if (responseObj.optJSONObject("Result") != null) {
                        JSONObject data = responseObj.getJSONObject("Result");
                        callback.onSuccess(data.getString("status"));
                    } else {
                        MError mError = new MError();
                        // Errors and its Message are read with the throwing getters. A body with
                        // neither Result nor Errors therefore reaches the catch and reports the
                        // JSONException text instead.
                        JSONObject errorObj = responseObj.getJSONObject("Errors");
                        mError.setMessage(errorObj.getString("Message"));
                        callback.onFailure(mError);
                    }
                } catch (Exception ex) {
                    // Every exception inside the try ends here, including one thrown by the
                    // caller's onSuccess. It is turned into a failure carrying only the exception
                    // message.
                    ex.printStackTrace();
                    MError mError = new MError();
                    mError.setMessage(ex.getMessage());
                    callback.onFailure(mError);
                }
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void addCard(String token, Map<String, String> params, Callback<String> callback) {
        // Card details go in params and are sent unchanged. The response String is relayed as-is,
        // with no parsing of a new card id.
        ApiClient.getService().addCard(token, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void updateProfile2(String authHeader, boolean corporateEmailChanged, boolean deleteCorpEmail, MProfile profile, Callback<String> callback) {
        // Both flags travel with the MProfile body, so whether the corporate email changed, or
        // should be deleted, is decided by the caller and applied by the service.
        ApiClient.getService().updateProfile(authHeader, corporateEmailChanged, deleteCorpEmail, profile).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void addOptions(String token, int quoteId, JSONObject json, Callback<MQuoteItem> callback) {
        // Identical to removeOptions except that the body goes to the service's addOptions call. A
        // null JSONObject is again sent as the text null.
        RequestBody body = ApiConfig.toRequestBody(String.valueOf(json));
        // Returns the quote recalculated after the options are added, mirroring removeOptions.
        ApiClient.getService().addOptions(token, quoteId, body).enqueue(new ApiCallback<MQuoteItem>() {
            @Override
            public void onResult(MQuoteItem response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void modifyReservation(String token, Map<String, String> params, Callback<String> callback) {
        // A reservation change goes through the service's updateReservation call with the given
        // params.
        ApiClient.getService().updateReservation(token, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void cancelReservation2(String authHeader, Map<String, String> params, Callback<String> callback) {
        // Cancellation goes through cancelReservation with the params given. The service's reply
        // string is passed on without being checked.
        ApiClient.getService().cancelReservation(authHeader, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void addVehicle(String token, Map<String, String> params, Callback<String> callback) {
        // Vehicle fields are sent in params as given. The new vehicle's data is not parsed from
        // the reply here.
        ApiClient.getService().addVehicles(token, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void applyLoyaltyPoints(String authHeader, int numberOfPoints, String quoteId, Callback<MQuoteItem> callback) {
        // Here quoteId is a String, while addOptions and removeOptions take an int. The
        // recalculated quote after applying numberOfPoints comes back as MQuoteItem.
        ApiClient.getService().applyPointSummary(authHeader, numberOfPoints, quoteId).enqueue(new ApiCallback<MQuoteItem>() {
            @Override
            public void onResult(MQuoteItem response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getBarCodeType(int channelId, String authHeader, Callback<String> callback) {
        // The arguments reach getBarCodeType as (authHeader, channelId), the reverse of this method's
        // parameter order. Success yields the BarCodeType string inside Result. A missing Result
        // or key, or malformed JSON, is reported as a failure with the exception message.
        ApiClient.getService().getBarCodeType(authHeader, channelId).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResult(ResponseBody response) {
                try {
                    JSONObject object = new JSONObject(response.string());
                    // For a body of {"Result":{"BarCodeType":"QR"}}, the caller receives "QR". If
                    // Result is absent or lacks BarCodeType, the getters throw and the catch
                    // reports the error instead.
                    callback.onSuccess(object.getJSONObject("Result").getString("BarCodeType"));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MError mError = new MError();
                    mError.setMessage(ex.getMessage());
                    callback.onFailure(mError);
                }
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void logout(String token) {
        // Makes no request and enqueues nothing. It hands the given token to ApiCallback's static
        // setToken, so the effect applies to the class rather than to this instance.
        ApiCallback.setToken(token);
    }

    @Override
    public void getProfile(String token, Map<String, String> params, Callback<MProfile> callback) {
        // Profile lookup parameters go in params. The parsed MProfile is relayed without caching.
        ApiClient.getService().getProfileData(token, params).enqueue(new ApiCallback<MProfile>() {
            @Override
            public void onResult(MProfile response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });

    }

    @Override
    public void addProvider(String authHeader, Map<String, String> params, Callback<String> callback) {
        // Links a provider for the consumer described in params. disconnectProvider reverses this
        // using only the consumer id.
        ApiClient.getService().addProvider(authHeader, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getCorporateDomains(String authHeader, Callback<MCorporateDomains> callback) {
        // The corporate domain list is fetched whole with only the auth header.
        ApiClient.getService().corporateDomainList(authHeader).enqueue(new ApiCallback<MCorporateDomains>() {
            @Override
            public void onResult(MCorporateDomains response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void createReservation(String token, Map<String, String> params, Callback<MReservationResponse> callback) {
        // Sends the service's createReservaiton request with the params map and relays the parsed
        // MReservationResponse unchanged.
        ApiClient.getService().createReservaiton(token, params).enqueue(new ApiCallback<MReservationResponse>() {
            @Override
            public void onResult(MReservationResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void deleteCard2(String authHeader, Map<String, Integer> params, Callback<MCardDelete> callback) {
        // The params map holds Integer values here rather than Strings, so ids are sent as
        // numbers. The service's MCardDelete reply is relayed.
        ApiClient.getService().deleteCard(authHeader, params).enqueue(new ApiCallback<MCardDelete>() {
            @Override
            public void onResult(MCardDelete response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void deleteVehicle2(String token, Map<String, Integer> params, Callback<MVehilcleDelete> callback) {
        // Like deleteCard2, this takes Integer-valued params. It relays the parsed
        // MVehilcleDelete.
        ApiClient.getService().deleteVehicle(token, params).enqueue(new ApiCallback<MVehilcleDelete>() {
            @Override
            public void onResult(MVehilcleDelete response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void disconnectProvider(String token, String consumerId, Callback<String> callback) {
        // Sends the service's disconnectProvider request. consumerId is passed as a String.
        ApiClient.getService().disconnectProvider(token, consumerId).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void findParkingLots(String token, Callback<List<MFindWallyPark>> callback) {
        ApiClient.getService().findWallyPark(token).enqueue(new ApiCallback<List<MFindWallyPark>>() {
            @Override
            public void onResult(List<MFindWallyPark> response) {
                // Drops the last entry coded "DEF" before handing the list on.
                MFindWallyPark toBeRemoved = null;
                // response must be non-null, since iterating a null list throws before any
                // callback runs.
                for (MFindWallyPark element : response) {
                    // Every element needs a non-null code, because equalsIgnoreCase is called on
                    // it. The match ignores case, so def or Def also counts.
                    if (element.getCode().equalsIgnoreCase("DEF")) {
                        toBeRemoved = element;
                    }
                }
                // With no DEF entry the list passes through untouched. Otherwise the same list
                // object is changed in place and then handed to the caller.
                if (toBeRemoved != null)
                    response.remove(toBeRemoved);
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getChannelList2(String authHeader, int channelTypeId, int locationCodeId, String corpName, Callback<List<MChannelList>> callback) {
        // The channel list is filtered by channel type, location code and corporate name. All
        // three are passed through in the order received.
        ApiClient.getService().findWallyPark_channels(authHeader, channelTypeId, locationCodeId, corpName).enqueue(new ApiCallback<List<MChannelList>>("Channels") {
            @Override
            public void onResult(List<MChannelList> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });

    }

    @Override
    public void sendResetPassword(String authHeader, Map<String, String> params, Callback<String> callback) {
        // Starts the forgotten-password flow through the service's forgetPassword request. This
        // differs from resetPassword, which uses changepassword.
        ApiClient.getService().forgetPassword(authHeader, params).enqueue(new ApiCallback<String>() {
            @Override
            public void onResult(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getAdjustments(String authHeader, String membershipCode, Callback<List<MAdjustments>> callback) {
        // Adjustments are looked up by membership code, a String, rather than by consumer id.
        ApiClient.getService().adjustmentData(authHeader, membershipCode).enqueue(new ApiCallback<List<MAdjustments>>() {
            @Override
            public void onResult(List<MAdjustments> mAdjustments) {
                callback.onSuccess(mAdjustments);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getCardTypes2(String token, Callback<ArrayList<MCardTypes>> callback) {
        // The accepted card types come back as an ArrayList in service order.
        ApiClient.getService().getCardTypes(token).enqueue(new ApiCallback<ArrayList<MCardTypes>>() {
            @Override
            public void onResult(ArrayList<MCardTypes> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getCards2(String authHeader, int consumerId, Callback<List<MCards>> callback) {
        // A consumer's saved cards are fetched by an int consumer id and relayed as parsed.
        ApiClient.getService().getCards(authHeader, consumerId).enqueue(new ApiCallback<List<MCards>>() {
            @Override
            public void onResult(List<MCards> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void fetchResult(String authHeader, Callback<Result> callback) {
        // Despite its name, this method sends the service's getChannelList request and returns the
        // parsed Result as a whole, with no unwrapping.
        ApiClient.getService().getChannelList(authHeader).enqueue(new ApiCallback<Result>() {
            @Override
            public void onResult(Result response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getChannelRates(String authHeader, String consumerId, int channelId, Callback<ArrayList<MChannelRates>> callback) {
        // Rates for one channel are scoped to a String consumer id, and the ArrayList is passed on
        // unmodified.
        ApiClient.getService().channelRatesServices(authHeader, consumerId, channelId).enqueue(new ApiCallback<ArrayList<MChannelRates>>() {
            @Override
            public void onResult(ArrayList<MChannelRates> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getChannelRecord2(String token, int channelId, Callback<MChannelRecord> callback) {
        // Fetches one channel's record by id. The ApiCallback label here contains a literal
        // {ChannelId} placeholder rather than the id value.
        ApiClient.getService().getChannelRecord(token, channelId).enqueue(new ApiCallback<MChannelRecord>("channels/{ChannelId}") {
            @Override
            public void onResult(MChannelRecord response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getContactNumbers2(String authHeader, Callback<List<MContactNumbers>> callback) {
        // Contact numbers are relayed as parsed. The parameter name mSAirports aside, the list
        // holds MContactNumbers.
        ApiClient.getService().getContactNumbers(authHeader).enqueue(new ApiCallback<List<MContactNumbers>>() {
            @Override
            public void onResult(List<MContactNumbers> mSAirports) {
                callback.onSuccess(mSAirports);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getCountries2(final String token, final Callback<ArrayList<MCountry>> callback) {
        // Asks for the raw ResponseBody so the Result object, whose keys map to country names, can
        // be turned into a list by hand.
        ApiClient.getService().getCountries(token).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResult(ResponseBody response) {
                // list is declared outside the try so the reordering after the catch can use it.
                // Every path that leaves the try without setting it returns first.
                ArrayList<MCountry> list;
                try {
                    // Reading the body string consumes it. An unreadable body or non-object text
                    // throws into the catch.
                    JSONObject jsonObject = new JSONObject(response.string());
                    // getJSONObject throws when Result is missing or not an object, so this Errors
                    // branch only runs when Result is an object that ValidationUtils.isEmpty
                    // accepts as empty. A missing Result goes to the catch instead.
                    if (ValidationUtils.isEmpty(jsonObject.getJSONObject("Result"))) {
                        JSONObject obj = jsonObject.getJSONObject("Errors");
                        MError mError = new MError();
                        mError.setMessage(obj.getString("Message"));
                        callback.onFailure(mError);
                        return;
                    }
                    // Each key of Result becomes one MCountry, holding the key and its value as
                    // text. The list order is whatever order JSONObject.keys() yields.
                    list = new ArrayList<>();
                    jsonObject = jsonObject.getJSONObject("Result");
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        MCountry mCountry = new MCountry();
                        mCountry.setKey(key);
                        // getString is called for a key that is known to exist. It only throws,
                        // into the catch, if the value cannot be read as a string.
                        mCountry.setValue(jsonObject.getString(key));
                        list.add(mCountry);
                    }
                } catch (Exception ex) {
                    // Parse and read failures become a failure carrying the exception message. The
                    // return below stops the reordering from running on an unfilled list.
                    ex.printStackTrace();
                    MError mError = new MError();
                    mError.setMessage(ex.getMessage());
                    callback.onFailure(mError);
                    return;
                }
                // Drops the first entry and moves the US, Canada and Mexico to the top.
                list.remove(0);
                // The steps from here on sit outside the try. They need at least one parsed entry,
                // plus all three names present after the first entry is dropped. Otherwise remove
                // or swap throws out of onResult instead of being reported through onFailure.
                MCountry mCountry = new MCountry();
                mCountry.setValue("UNITED STATES OF AMERICA");
                // indexOf matches this probe, which has only its value set, by MCountry's equals.
                // Finding the parsed entry therefore depends on that equality comparing the value.
                // The swap moves the former first entry to where this country was.
                Collections.swap(list, list.indexOf(mCountry), 0);
                mCountry = new MCountry();
                mCountry.setValue("CANADA");
                // Worked example: [A, B, CANADA, USA] becomes [USA, B, CANADA, A] after the first
                // swap. This swap then gives [USA, CANADA, B, A]. Apart from the three moved
                // countries, the rest of the list is not kept in order.
                Collections.swap(list, list.indexOf(mCountry), 1);
                mCountry = new MCountry();
                mCountry.setValue("MEXICO");
                // Mexico is swapped last into index 2. Because the earlier swaps have already
                // fixed indexes 0 and 1, it lands after the US and Canada.
                Collections.swap(list, list.indexOf(mCountry), 2);
                // The reordered list goes to the caller only after all three swaps succeed.
                callback.onSuccess(list);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getEmailStatus(final String token, final Map<String, String> params, final Callback<String> callback) {
        // Handles the same Result.status / Errors.Message shape as updateEmailStatus, for the
        // getEmailStatus request. The catch below also catches exceptions thrown by the callback,
        // so a throwing onSuccess is followed by onFailure.
        ApiClient.getService().getEmailStatus(token, params).enqueue(new ApiCallback<ResponseBody>() {
            @Override
            public void onResult(ResponseBody response) {
                try {
                    JSONObject responseObj = new JSONObject(response.string());
                    // As in updateEmailStatus, a Result that is absent, JSON null or not an object
                    // sends control to Errors. If Errors or its Message is missing, the catch
                    // reports the JSONException message instead.
                    if (responseObj.optJSONObject("Result") != null) {
                        JSONObject data = responseObj.getJSONObject("Result");
                        // For example, a body of {"Result":{"status":"Pending"}} yields
                        // onSuccess("Pending"). A Result without status throws into the catch.
                        callback.onSuccess(data.getString("status"));
                    } else {
                        MError mError = new MError();
                        JSONObject errorObj = responseObj.getJSONObject("Errors");
                        mError.setMessage(errorObj.getString("Message"));
                        callback.onFailure(mError);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    MError mError = new MError();
                    mError.setMessage(ex.getMessage());
                    callback.onFailure(mError);
                }
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }

    @Override
    public void getReservations(String token, Map<String, String> params, Callback<List<MReservationRecord>> callback) {
        // The query params are passed through as given. The parsed reservation list is relayed
        // unchanged, with no sorting or filtering here.
        ApiClient.getService().getReservationdata(token, params).enqueue(new ApiCallback<List<MReservationRecord>>() {
            @Override
            public void onResult(List<MReservationRecord> response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(MError error) {
                callback.onFailure(error);
            }

            @Override
            public void onNetworkError(int responseCode) {
                callback.onNetworkFailure(responseCode);
            }
        });
    }
}
