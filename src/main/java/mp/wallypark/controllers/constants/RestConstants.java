/*
 * Holds the request field names, endpoint paths, storage and bundle keys, and numeric codes shared
 * across the app; as interface fields every one is implicitly public static final. Endpoint paths
 * are relative, and some embed a fixed id or a query string, e.g. channels/1224 or
 * references/locationcodes?allLocations=false. Others carry brace placeholders such as
 * {ChannelId}, {QuoteId}, {ConsumerId} or {numberOfPointsToUse}, which callers must fill before
 * sending. Field names are matched literally, so case and spelling matter. The int and String
 * values are compile-time constants copied into the classes that use them, so changing one needs
 * those classes rebuilt.
 */
package mp.wallypark.controllers.constants;

/**
 * Several placeholder names equal a field-name constant, e.g. SER_ID_CHANNEL is ChannelId for
 * {ChannelId} and SER_ID_REDEEM is numberOfPointsToUse for {numberOfPointsToUse}, so the two must
 * stay in step.
 */
public interface RestConstants {

    // General Constants
    int DEVICE_ANDROID = 2, CURRENCY_OPERATOR = 1,
            PERCENT_OPERATOR = 2, CHANNEL_TYPE_ID_PREPAID_ACCOUNT = 12
            , CHANNEL_TYPE_ID_NON_PREPAID_ACCOUNT = 10
            , PUSH_NOTIFICATION = 205, CARD_LENGTH_CVV_AMERICAN = 4, CARD_LENGTH_CVV = 3,
            CARD_LENGTH_AMERICAN = 15, CARD_LENGTH_NON_AMERICAN = 16;

    // Server Constants

    String SER_METH_VERSION = "mobile/android",
            SERVICE_LOCATION = "serviceLocation",
            SER_METH_LOGIN = "authentication", SER_TOKEN = "Token",
            SER_METH_CHANNELS = "channels/1224",
            SER_METH_CHANNEL_RATES_SERVICES = "findwallypark/services",
            SER_METH_FIND_WALLYPARK = "references/locationcodes?allLocations=false",
            SER_METH_FIND_WALLYPARK_CHANNEL = "Channels",
            SER_ID_FIND_WALYPARK_CHANNEL_LOCATIONID = "LocationCodeId",
            SER_ID_FIND_WALYPARK_CHANNEL_CORP_NAME = "CorpName",
            SER_ID_FIND_WALYPARK_CHANNEL_CHANNEL_TYPE_ID = "channelTypeId",
            SER_METH_CHANNEL_RECORD = "channels/{ChannelId}",
            SER_METH_PARKING_RATE = "rates/shop",
            SER_METH_OPTIONS = "options/{ChannelId}",
            SER_METH_OPTIONS_ADD = "quotes/{QuoteId}/options/add",
            SER_METH_OPTIONS_REMOVE = "quotes/{QuoteId}/options/remove",
            SER_METH_BARCODE = "configuration/{ChannelId}/all",
            SER_METH_CONTACT_NUMBERS = "Contact/PhoneNumbers",
            SER_METH_CONTACT_SUBMIT = "Contact/SubmitMessage",
            SER_METH_RESERVAITON = "reservations", SER_METH_REVIEW = "review",
            SER_METH_RESERVATION_DETAIL = "reservations/get",
            SER_METH_MANAGE_RESERVATION = "memberships/member/transactionsByConsumer",
            SER_METH_MANAGE_PO = "memberships/member/POStransactionsByConsumer",
            SER_ID_NOT_FOUND = "not found",
            SER_METH_RESERVATION_AUTH = "reservations/auth",
            SER_METH_RESERVATION_AUTH_KEY = "",
            SER_METH_RESERVATION_CONFIMRATION_EMAIL = "reservations/sendconfirmation",
            SER_METH_CHANGE_CREDIANTIAL = "consumers/ResetPassword",
            SER_METH_NEAREST_AIRPORT = "Shuttle/NearestAirport",
            SER_ID_AIRPORT = "airportID", SER_ID_CHANNEL = "ChannelId",
            SER_METH_CORPORATE = "companies/employeremaildomains/68",
            SER_METH_EMAIL_STATUS = "EmailPromotion/Search-Members",
            SER_METH_EMAIL_UPDATE = "EmailPromotion/members",
            SER_PARKING_DATE_START = "StartDate",
            SER_PARKING_DATE_END = "EndDate",
            SER_ID_OPTONS_DATE_START = "startDate",
            SER_ID_OPTONS_DATE_END = "endDate",
            SER_ID_OPTONS_RATE = "rateID",
            SER_ID_RATE_CATEGORY = "ratecategoryid",
            SER_ID_RESERVATION_DISCOUNT_CODE = "DiscountCode",
            SER_ID_RESERVATION_DISCOUNT_PROMO = "DiscountPromo",
            SER_PARKING_PROMO = "DiscountPromo",
            SER_PARKING_PHOTOS = "IncludePhotos",
            SER_RESP_MAIN_NODE = "Result",
            SER_RESP_MAIN_ERROR = "Errors",
            SER_RESP_MAIN_ERROR_MESSAGE = "Message",
            SER_ID_STATUS = "status",
            SER_METH_NON_BURNABLE = "NonBurnable",
            SER_OPTIONS = "Options",
            SER_OPTION_ID = "OptionId",
            SER_OPTION_QUANTIITY = "Quantity",
            SER_PRODUCT_DESCRIPTION = "productDescription";

    /**
     * Reservation field names in mixed case, e.g. confirmationNumber beside PostalCode;
     * SER_ID_RESERVATION_QUOTE also equals the {QuoteId} placeholder text.
     */
    String SER_ID_RESERVATION_CONFIRMATION = "confirmationNumber"
            , SER_ID_RESERVATION_ZIP = "PostalCode"
            , SER_ID_MEMBERSHIP_ID = "MembershipId"
            , SER_ID_RESERVATION_COUNTRY = "Country"
            , SER_ID_RESERVATION_STATE = "State"
            , SER_ID_RESERVATION_CITY = "City"
            , SER_ID_RESERVATION_ADRESS = "Address"
            , SER_ID_RESERVATION_PHONE = "Phone"
            , SER_ID_RESERVATION_EMAIL = "Email"
            , SER_ID_RESERVATION_POLICY_CANCEL = "optCancelPolicy"
            , SER_ID_RESERVATION_QUOTE = "QuoteId";


    /**
     * Keys for saved state; each value is distinct, so entries stored under them never overwrite
     * one another.
     */
    String SAVED_FRAGMENT = "savedFrag", SAVED_DATA = "savedData",
            SAVED_DATA_ID = "savedID", SAVED_FRAGMENT_DATA = "savedFragData";
    // Methods Signup
    String SER_METH_REGISTER_USER = "consumers",
            SER_ID_CONTACT_TYPE = "ContactTypeId",
            SER_ID_COMPANY = "CompanyId";

    // Call Back Validation Status
    String EXPIRED_TOKEN = "The API credentials supplied are not valid";
    int SIGNUP_CONTACT_TYPE_ID = 9, SIGNUP_MEMBERSHIP_ID = 28, SIGNUP_ID_COMPANY = 616;

    /**
     * Two coordinate spellings exist, userLat/userLong and latitude/longitude, and neither can
     * stand in for the other because names are matched literally.
     */
    String SER_ID_EMAIL_ADDRESS = "email_address",
            SER_ID_POLLING_LAT = "userLat", SER_ID_POLLING_LONG = "userLong",
            SER_ID_LATIDUDE = "latitude", SER_ID_LONGITUDE = "longitude",
            SER_ID_LOCATION = "Location",
            SER_METH_LOCATION_POLLING = "NearestChannel";

    // Server Constants for shuttle module

    String SER_METH_VIEW_SHUTTLE = "Shuttle/Airport",
            SER_METH_SHUTTLE_ROUTES = "Shuttle/Routes";

    // Server Constants for Promo Module
    String SER_METH_PROMO_VALIDATE_APPLY = "promocode/validate",
            SER_METH_PROMO = "promocode";

    // Sever Constants change Credianitals
    String SER_CREDIANTIAL = "Password", SER_USERNAME = "Username";

    /**
     * Line-item type ids: each value from 1 to 14 appears once except 4, so matching a received id
     * selects at most one constant.
     */
    int RES_ID_PROMO = 7, RES_ID_PARKING_CHARGE_TWO = 2, RES_ID_SUB_TAX = 8,
            RES_ID_DONATION = 6, RES_ID_DISCOUNT = 12,
            RES_ID_TAX = 9, RES_ID_TAXSALSE = 11, RES_ID_TAXABLE = 10,
            RES_ID_SERVICE = 5, RES_ID_PARKING_CHARGE = 1
            , RES_ID_TOTAL_AMOUNT = 13
            , RES_ID_PARKING_CHARGE_EXTRA = 3,
            RES_ID_LOYALTY = 14;

    /**
     * These two differ only in the capital A; String.equals treats them as different names.
     */
    String SER_ID_EMAILADDRESS = "emailaddress", SER_ID_EMAILADDRESS_CAPITAL = "emailAddress";

    /**
     * Persistent preference keys; changing a value leaves data already saved under the old key
     * unreachable. The two rating keys use a shorter sf_ prefix.
     */
    String SF_LOGOUT = "sharedPreference_logOut",
            SF_CONSUMERID = "sharedPreference_consumerId",
            SF_TOKEN = "sharedPreference_token",
            SF_REMEMBER = "sharedPreference_isRemember",
            SF_TOUCH = "sharedPreference_touchId"
            , SF_RATE_NEXTTIME = "sf_rate_nextTime"
            , SF_RATE_NEVER = "sf_rate_never"
            , SF_MUST_BE_NON_PREPAID = "sharedPreference_mustBeNonPrepaid";

    // Bundle Constants
    String BUNDLE_DATA = "bunData", BUNDLE_POSITION = "bunPosition"
            , BUNDLE_DATA_CARD = "bunDataCard"
            , BUNDLE_DATA_EMAIL = "bunDataEmail"
            , BUNDLE_DATA_TITLE = "bunTitle"
            , BUNDLE_DATA_TEXT = "selectedText"
            , BUNDLE_DATA_ID = "bunDataId";

    /**
     * ConsumerId is also the text of SER_PROVIDER_EXPENSIFY_CONSUMER_ID and of the {ConsumerId}
     * placeholder.
     */
    String SER_ID_PUSH_CONSUMER = "ConsumerId",
            SER_ID_PUSH_RESERVATION = "ReservationId";

    // region ----------------Reservation Quote
    // Parking Constants
    String SER_ID_VEHICLE = "vehicleId", SER_ID_HOMELOCATION = "HomeLocationId",
            SER_ID_REDEEM = "numberOfPointsToUse",
            SER_ID_OPT_REWARDS = "OptRewards",
            SER_ID_INCLUDEVEHICLES = "includeVehicles",
            SER_ID_INCLUDEMEMBERSHIP = "includeMembership",
            SER_ID_OFFERING_PROGRAMS = "OfferingsPrograms",
            SER_ID_MEMBERSHIP = "Memberships";
    /**
     * Server message texts and status words; comparisons must match exactly, including the
     * trailing period in Authentication Failed.
     */
    String SESSION_TIME_OUT = "Session time out"
            , SER_ID_SUBSCRIBED = "subscribed",
            SER_ID_UNSUBSCRIBED = "unsubscribed",
            SER_ID_PENDING = "pending",
            AUTHENTICATION_FAILED = "Authentication Failed.",
            SER_ID_MEMBERSHIP_CODE = "membership_code";

    /**
     * Cards are fetched from the path ending in /get, while adding and deleting share the shorter
     * consumers/paymentvault path.
     */
    String SER_METH_CARD_TYPES = "references/credittypes",
            SER_METH_CARDS = "consumers/paymentvault/get",
            SER_METH_CARD_ADD_DELETE = "consumers/paymentvault";

    // Card Type Constant
    String SER_CARD_FULLNAME = "CardFullname", SER_CARD_MONTH = "CardExpireMonth", SER_CARD_YEAR = "CardExpireYear",
            SER_CARD_NUMBER = "CardNumber", SER_CARD_CVV = "CardCvv",
            SER_CARD_ADDRESS = "BillingAddress",
            SER_CARD_COUNTRY = "BillingCountry",
            SER_CARD_STATE = "BillingState",
            SER_CARD_CITY = "BillingCity",
            SER_CARD_ZIP = "BillingPostalCode",
            SER_ID_PAYMENT_CARD = "paymentVaultId",
            CARD_AMRICAN_EXPRESS="American Express",
            USER_TYPE_CORPORATE="Corporate";

    /**
     * Authorization is the standard HTTP header name; the other values are device registration
     * field names.
     */
    String SER_METH_REGISTER_DEVICE = "consumers/device",
            SER_DEVICE_TYPE = "DeviceType", SER_DEVICE_TOKEN = "DeviceToken"
            , SER_DEVICE_CODE = "DeviceCode", SER_ID_CONSUMER = "consumerId"
            , SER_EMAIL = "Email", SER_EMAIL_WORK = "WorkEmailAddress",
            SER_ID_COUNTRYCODE = "countryCode", SER_AUTHORIZATION = "Authorization"
            , SM_NON_PREPAIED = "nonprepaid";


    // region --------------Change Vehicle
    String SER_METH_VEHICLES = "consumers/vehicles/get",
            SER_METH_VEHICLES_ADD_DELETE = "consumers/vehicles";
    /**
     * Lookup lists for vehicle make, color and model, all under vehicles/ and ending in /list.
     */
    String SER_METH_VEHICLE_MAKER = "vehicles/make/list",
            SER_METH_VEHICLE_COLOR = "vehicles/color/list",
            SER_METH_VEHICLE_MODEL = "vehicles/model/list";
    /**
     * Field names for a vehicle being added, capitalised as written.
     */
    String SER_ADD_VEHICLE_YEAR = "Year",
            SER_ADD_VEHICLE_MODEL = "Model",
            SER_ADD_VEHICLE_MAKE = "Make",
            SER_ADD_VEHICLE_COLOR = "Color",
            SER_ADD_VEHICLE_LICENCE = "LicensePlate";
    int VEHICLE_YEAR = 4;

    // endregion

    // region ------------------Forgot Credianitals
    String SER_METH_FORGOT_CREDIANTIAL = "consumers/SendResetPassword",
            SER_ID_FORGOT_CREDIANTIAL_PARAM_URL = "Url";

    // endregion

    // region ------------------Countries
    String SER_METH_PAYMENT_COUNTRIES = "references/countries",
            SER_METH_PAYMENT_STATES = "references/states";

    // endregion


    // region ------------------Profile Info
    String SER_METH_PROFILE = "consumers/get",
            SER_FIRST_NAME = "FirstName", SER_LAST_NAME = "LastName",
            SER_PHONE = "HomePhone";

    // endregion

    // region ------------------Loyality Info
    String SER_METH_POINT_SUMMARY = "memberships/pointsummary",
            SER_METH_POINT_SUMMARY_APPLY = "quotes/{QuoteId}/loyaltypoints/{numberOfPointsToUse}",
            SER_METH_LOYALITY_HISTORY = "consumers/getloyaltyhistory";
    // endregion

    String SER_PROVIDER_EXPENSIFY_CONSUMER_ID = "ConsumerId",
            SER_PROVIDER_EXPENSIFY_EMAIL = "ExpensifyEmail",
            SER_METH_PROVIDER_SUBSCRIBE = "expensify/subscribe",
            SER_METH_PROVIDER_UNSUBSCRIBE = "expensify/unsubscribe/{ConsumerId}",
            FLAVOUR_DEV = "dev", SER_ID_MANAGE_RESERVATION_REQUEST = "requestScope";

    /**
     * Field names for corporate email changes, in the same capitalised style as the reservation
     * fields.
     */
    String SER_ID_CORPORATE_EMAIL_CHANGE = "CorporateEmailChanged", SER_ID_CORPORATE_EMAIL_DELETE = "DeleteCorpEmail";

    String SER_METH_ADJUSTMENTS = "adjustments";

    /**
     * The bare Shuttle prefix also begins Shuttle/Airport, Shuttle/Routes and
     * Shuttle/NearestAirport.
     */
    String SER_METH_LIVE = "Shuttle";


}
