/*
 * Declares the app's REST endpoints for Retrofit, which generates an implementation whose methods
 * each return an unexecuted Call. The caller runs it with execute or enqueue, and the configured
 * converters turn response bodies into the declared types. Every method except getDirectionRoutes
 * takes the Authorization header value as its first argument, so credentials are supplied on each
 * call rather than held here. Relative paths resolve against the base URL of the Retrofit
 * instance. Request bodies are maps, model objects, bare numbers or prebuilt RequestBody values,
 * and endpoints typed as ResponseBody leave parsing to the caller.
 */
package mp.wallypark.data.remote;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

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
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MLiveShuttle;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.modal.MLoyalityPoints;
import mp.wallypark.data.modal.MNearestAirport;
import mp.wallypark.data.modal.MOptions;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.modal.MPromoValidate;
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

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiInterface {

    /**
     * The credential map is sent as the request body through the converter, and the caller also
     * supplies the Authorization header.
     */
    @POST("authentication")
    Call<MLogin> login(@Header("Authorization") String auth,
                          @Body Map<String, String> params);

    /**
     * If countryCode is null, Retrofit leaves the query parameter out instead of sending an empty
     * value.
     */
    @GET("references/states")
    Call<ArrayList<MState>> getStates(@Header("Authorization") String auth, @Query("countryCode") String countryCode);

    /**
     * Takes a prebuilt RequestBody, so the caller chooses the content type and no converter runs
     * on the request.
     */
    @POST("consumers")
    Call<String> registerUser(@Header("Authorization") String auth,
            @Body RequestBody params);

    @POST("consumers/get")
    Call<MProfile> getProfileData(@Header("Authorization") String auth,
                                  @Body Map<String, String> params);

    /**
     * The consumer id on its own is the whole body, encoded as a single value rather than a keyed
     * object; getCards, getPointsSummary and getLoyalityHistory send their id the same way.
     */
    @POST("consumers/vehicles/get")
    Call<List<MVehicle>> getVechiles(@Header("Authorization") String auth,
                                  @Body int consumerId);

    @POST("consumers/vehicles")
    Call<String> addVehicles(@Header("Authorization") String auth,
                             @Body Map<String, String> params);

    @HTTP(method = "DELETE", path = "consumers/vehicles", hasBody = true)
    Call<MVehilcleDelete> deleteVehicle(@Header("Authorization") String auth,
                                        @Body Map<String, Integer> params);

    @GET("vehicles/color/list")
    Call<ArrayList<MVColor>> getVehiclesColor(@Header("Authorization") String auth);

    /**
     * Each map entry becomes its own query parameter; Retrofit throws IllegalArgumentException if
     * any key or value is null.
     */
    @GET("EmailPromotion/Search-Members")
    Call<ResponseBody> getEmailStatus(@Header("Authorization") String auth, @QueryMap Map<String, String> infoDict);

    /**
     * The two booleans go out as "true" or "false" query parameters next to the full profile
     * object in the body.
     */
    @PUT("consumers")
    Call<String> updateProfile(@Header("Authorization") String auth,
                               @Query("CorporateEmailChanged") boolean ChangeCorporateEmail,
                               @Query("DeleteCorpEmail") boolean DeleteCorpEmail,
                               @Body MProfile params);

    /**
     * Sends both a query map and a JSON body map on the same PUT; the null rule of QueryMap
     * applies to infoDict.
     */
    @PUT("EmailPromotion/members")
    Call<ResponseBody> updateEmailStatus(@Header("Authorization") String auth,
                               @QueryMap Map<String, String> infoDict,
                               @Body Map<String, String> params);

    @GET("vehicles/make/list")
    Call<ArrayList<MVMaker>> getVehiclesMaker(@Header("Authorization") String auth);

    @GET("vehicles/model/list")
    Call<ArrayList<MVModel>> getVehiclesModel(@Header("Authorization") String auth);

    @GET("mobile/android")
    Call<MVersionData> getVersionInfo(@Header("Authorization") String auth);

    /**
     * The employer id is fixed in the path, so this always fetches the domain list for that one
     * id.
     */
    @GET("companies/employeremaildomains/68")
    Call<MCorporateDomains> corporateDomainList(@Header("Authorization") String auth);

    /**
     * channelId replaces the path placeholder, so channel 12 requests configuration/12/all; the
     * body is returned unparsed.
     */
    @GET("configuration/{ChannelId}/all")
    Call<ResponseBody> getBarCodeType(@Header("Authorization") String auth,
                                      @Path("ChannelId") int channelId);

    @GET("adjustments")
    Call<List<MAdjustments>> adjustmentData(@Header("Authorization") String auth,
                                            @Query("membership_code") String adjustCode);

    /**
     * The channel id is fixed in the path; only the header varies between calls.
     */
    @GET("channels/1224")
    Call<Result> getChannelList(@Header("Authorization") String auth);

    /**
     * All three filters are query parameters; a null corpName is dropped, but the two ints are
     * always sent.
     */
    @GET("Channels")
    Call<List<MChannelList>> findWallyPark_channels(@Header("Authorization") String auth,
                                                    @Query("channelTypeId") int channelTypeId,
                                                    @Query("LocationCodeId") int locationCodeId,
                                                    @Query("CorpName") String corpName);

    @POST("rates/shop")
    Call<MRates> getRates(@Header("Authorization") String auth,
                          @Body Map<String, String> params);

    /**
     * Returns the stored payment cards for the consumer id sent as a bare body value.
     */
    @POST("consumers/paymentvault/get")
    Call<List<MCards>> getCards(@Header("Authorization") String auth,
                                @Body int consumerId);

    @POST("consumers/paymentvault")
    Call<String> addCard(@Header("Authorization") String auth,
                         @Body Map<String, String> params);

    @HTTP(method = "DELETE", path = "consumers/paymentvault", hasBody = true)
    Call<MCardDelete> deleteCard(@Header("Authorization") String auth,
                                 @Body Map<String, Integer> params);

    @GET("Contact/PhoneNumbers")
    Call<List<MContactNumbers>> getContactNumbers(@Header("Authorization") String auth);

    @POST("Contact/SubmitMessage")
    Call<String> submitContactDetails(@Header("Authorization") String auth,
                                     @Body Map<String, String> params);

    @POST("consumers/ResetPassword")
    Call<String> changepassword(@Header("Authorization") String auth,
                                @Body Map<String, String> params);

    @POST("consumers/SendResetPassword")
    Call<String> forgetPassword(@Header("Authorization") String auth,
                                @Body Map<String, String> params);

    /**
     * consumerId is passed as a String query value, not an int, even though other calls send the
     * id as a number.
     */
    @GET("findwallypark/services")
    Call<ArrayList<MChannelRates>> channelRatesServices(@Header("Authorization") String auth,
                                                        @Query("consumerId") String consumerId,
                                                        @Query("ChannelId") int channelId);

    @GET("promocode")
    Call<List<MPromo>> getPromo(@Header("Authorization") String auth,
                                             @Query("consumerId") String consumerId,
                                             @Query("ChannelId") int channelId,
                                             @Query("productDescription") String productDescription);

    /**
     * Checks one discount code against the consumer, channel and product; null String arguments
     * are left out of the query.
     */
    @GET("promocode/validate")
    Call<MPromoValidate> manualPromoValidation(@Header("Authorization") String auth,
                                               @Query("consumerId") String consumerId,
                                               @Query("ChannelId") int channelId,
                                               @Query("DiscountCode") String discountCode,
                                               @Query("productDescription") String productDescription);

    @POST("reservations/auth")
    Call<ResAuthResult> getReservationAuth(@Header("Authorization") String auth,
                          @Body Map<String, String> params);

    @POST("reservations")
    @Headers("X-ApplicationId:YOUR_APPLICATION_ID")
    Call<MReservationResponse> createReservaiton(@Header("Authorization") String auth,
                                  @Body Map<String, String> params);

    @POST("reservations/get")
    Call<MReservationConfirm> getReservaitonConfirm(@Header("Authorization") String auth,
                                             @Body Map<String, String> params);

    @POST("memberships/member/transactionsByConsumer")
    Call<List<MReservationRecord>> getReservationdata(@Header("Authorization") String auth,
                                             @Body Map<String, String> params);

    @POST("memberships/pointsummary")
    Call<MRedeemPoints> getPointsSummary(@Header("Authorization") String auth,
                                                       @Body int consumerId);

    /**
     * Sends no Authorization header. Retrofit uses channelLink unchanged when it is absolute and
     * resolves it against the base URL when it is relative.
     */
    @GET
    Call<ResponseBody> getDirectionRoutes(@Url String channelLink);

    @GET("NonBurnable")
    Call<ResponseBody> getNonBurnable(@Header("Authorization") String auth,
                                      @Query("Location") String location);

    @GET("Shuttle/NearestAirport")
    Call<MNearestAirport> nearestAirport(@Header("Authorization") String auth,
                                         @QueryMap Map<String, String> infoDict);

    /**
     * Longitude is declared before latitude; both doubles are written as text, so 12.5 becomes
     * "12.5".
     */
    @GET("NearestChannel")
    Call<ResponseBody> nearestLocation(@Header("Authorization") String auth,
                                         @Query("consumerId") String consumerId,
                                         @Query("userLong") double userLong,
                                         @Query("userLat") double userLat);

    @GET("Shuttle/Airport")
    Call<List<MSAirports>> shuttlesOnAChannel(@Header("Authorization") String auth);

    @HTTP(method = "DELETE", path = "reservations", hasBody = true)
    Call<String> cancelReservation(@Header("Authorization") String auth,
                                 @Body Map<String, String> params);

    @POST("consumers/device")
    Call<String> updateDeviceToken(@Header("Authorization") String auth,
                                   @Body Map<String, String> deviceDict);

    @POST("consumers/getloyaltyhistory")
    Call<List<MLoyalityPoints>> getLoyalityHistory(@Header("Authorization") String auth,
                                                         @Body int consumerId);

    @Headers("X-ApplicationId:YOUR_APPLICATION_ID")
    @PUT("reservations")
    Call<String> updateReservation(@Header("Authorization") String auth,
                                   @Body Map<String, String> params);

    /**
     * The boxed reservation id alone is the body.
     */
    @POST("reservations/sendconfirmation")
    Call<String> sendConfirmationEmail(@Header("Authorization") String auth,
                                   @Body Integer reservationId);

    @POST("expensify/subscribe")
    Call<String> addProvider(@Header("Authorization") String auth,
                              @Body Map<String, String> params);

    /**
     * consumerId fills the path segment and is URL-encoded; a null value makes Retrofit throw
     * instead of building the URL.
     */
    @POST("expensify/unsubscribe/{ConsumerId}")
    Call<String> disconnectProvider(@Header("Authorization") String auth,
                                     @Path("ConsumerId") String consumerId);

    @POST("review")
    Call<String> submitRating(@Header("Authorization") String auth,
                                    @Body MReviewRequest reviewRequest);

    @GET("Shuttle/Routes")
    Call<List<MShuttleStops>> shuttleStops(@Header("Authorization") String auth,
                                            @Query("ChannelId") int channelID);

    @GET("Shuttle")
    Call<ArrayList<MLiveShuttle>> getLiveLocation(@Header("Authorization") String auth,
                                            @Query("ChannelId") int channelID);

    /**
     * Path parameters bind by name, not by argument order, so quote "Q1" with 200 points gives
     * quotes/Q1/loyaltypoints/200 even though the point count comes first in the signature.
     */
    @PUT("quotes/{QuoteId}/loyaltypoints/{numberOfPointsToUse}")
    Call<MQuoteItem> applyPointSummary(@Header("Authorization") String auth,
                                       @Path("numberOfPointsToUse") int numberOfPointsToUse,
                                       @Path("QuoteId") String quoteId);

    /**
     * The channel goes in the path and the dates and rate go in the query; the dates are sent as
     * the caller formats them.
     */
    @GET("options/{ChannelId}")
    Call<List<MOptions>> getOptions(@Header("Authorization") String auth,
                                    @Path("ChannelId") int channelId,
                                    @Query("startDate") String startDate,
                                    @Query("endDate") String endDate,
                                    @Query("rateID") int rateID);

    /**
     * The quote id is an int here but a String in applyPointSummary; both fill the same
     * placeholder text. The options payload is a prebuilt RequestBody.
     */
    @PUT("quotes/{QuoteId}/options/add")
    Call<MQuoteItem> addOptions(@Header("Authorization") String auth,
                              @Path("QuoteId") int quoteId,
                              @Body RequestBody params);

    /**
     * Mirrors addOptions with the remove path and takes the same RequestBody form.
     */
    @PUT("quotes/{QuoteId}/options/remove")
    Call<MQuoteItem> removeOptions(@Header("Authorization") String auth,
                                   @Path("QuoteId") int quoteId,
                                   @Body RequestBody params);

    @GET("references/countries")
    Call<ResponseBody> getCountries(@Header("Authorization") String auth);

    /**
     * The query string fixed in the path is kept as is.
     */
    @GET("references/locationcodes?allLocations=false")
    Call<List<MFindWallyPark>> findWallyPark(@Header("Authorization") String auth);

    @GET("references/credittypes")
    Call<ArrayList<MCardTypes>> getCardTypes(@Header("Authorization") String auth);

    /**
     * Fetches one channel by id, with the id inserted into the path.
     */
    @GET("channels/{ChannelId}")
    Call<MChannelRecord> getChannelRecord(@Header("Authorization") String auth,
                                          @Path("ChannelId") int channelId);
}
