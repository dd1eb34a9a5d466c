/*
 * Holds one channel record that Jackson maps from JSON, and lets Android components pass it to
 * each other as a Parcelable. Jackson fills the declared fields through the annotated setters. Any
 * JSON key with no matching property is kept in additionalProperties by the any-setter and written
 * back out by the any-getter. writeToParcel and the Parcel constructor are a matched pair: the
 * constructor must read values in the same order and encoding that writeToParcel writes them, and
 * CREATOR links the two for the framework. Null-valued properties are left out when the object is
 * serialized to JSON.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Some names in the property order, such as ChannelType, Addresses, PhoneNumbers and
 * EmailAddresses, have no field of their own, so when they appear in input they go through the
 * any-setter into additionalProperties rather than into a typed field.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ChannelId", "ChannelTypeId", "ChannelType", "ChannelTypeDescription", "ChannelName", "ChannelCode", "CompanyId", "CompanyName", "CityCodeId", "StartDate",
        "EndDate", "CommissionAmount", "CommissionOperator", "DefaultCurrencyId", "DefaultCurrency", "DefaultCurrencySymbol", "WebsiteUrl", "ReservationsUrl", "LastChange",
        "IsActive", "PaymentEnabled", "Ticketing", "TimeZoneId", "ReservationFields", "HasMinDeposit", "MinDepositValue", "MinDepositModifier", "CityCode", "LocationId",
        "SubscriptionSettingsId", "AllowSelfSignUp", "AutoPrintTickets", "AutoPrintReceipts", "Addresses", "PhoneNumbers", "EmailAddresses", "SubscriptionSettings", "IsPrepaid"
})
public class Result implements Parcelable {
    @JsonProperty("ChannelId")
    private Integer channelId;
    @JsonProperty("ChannelTypeId")
    private Integer channelTypeId;
    // Typed as Object, so Jackson stores whatever JSON shape arrives (string, number, map, list or
    // null) without converting it.
    @JsonProperty("ChannelTypeDescription")
    private Object channelTypeDescription;
    @JsonProperty("ChannelName")
    private String channelName;
    @JsonProperty("ChannelCode")
    private String channelCode;
    @JsonProperty("CompanyId")
    private Integer companyId;
    @JsonProperty("CompanyName")
    private String companyName;
    @JsonProperty("CityCodeId")
    private Integer cityCodeId;
    // Dates are kept as the raw JSON strings; nothing here parses them.
    @JsonProperty("StartDate")
    private String startDate;
    @JsonProperty("EndDate")
    private String endDate;
    @JsonProperty("CommissionAmount")
    private Integer commissionAmount;
    @JsonProperty("CommissionOperator")
    private String commissionOperator;
    @JsonProperty("DefaultCurrencyId")
    private Integer defaultCurrencyId;
    @JsonProperty("DefaultCurrency")
    private String defaultCurrency;
    @JsonProperty("DefaultCurrencySymbol")
    private String defaultCurrencySymbol;
    @JsonProperty("WebsiteUrl")
    private String websiteUrl;
    @JsonProperty("ReservationsUrl")
    private String reservationsUrl;
    @JsonProperty("LastChange")
    private String lastChange;
    // Boxed Boolean, so a missing or null key stays null and is distinct from false; the parcel
    // code keeps that three-way state.
    @JsonProperty("IsActive")
    private Boolean isActive;
    @JsonProperty("PaymentEnabled")
    private Boolean paymentEnabled;
    @JsonProperty("Ticketing")
    private Boolean ticketing;
    @JsonProperty("TimeZoneId")
    private String timeZoneId;
    @JsonProperty("ReservationFields")
    private String reservationFields;
    @JsonProperty("HasMinDeposit")
    private Boolean hasMinDeposit;
    @JsonProperty("MinDepositValue")
    private Integer minDepositValue;
    @JsonProperty("MinDepositModifier")
    private String minDepositModifier;
    @JsonProperty("CityCode")
    private Integer cityCode;
    @JsonProperty("LocationId")
    private Integer locationId;
    @JsonProperty("SubscriptionSettingsId")
    private Object subscriptionSettingsId;
    @JsonProperty("AllowSelfSignUp")
    private Boolean allowSelfSignUp;
    @JsonProperty("AutoPrintTickets")
    private Boolean autoPrintTickets;
    @JsonProperty("AutoPrintReceipts")
    private Boolean autoPrintReceipts;
    @JsonProperty("SubscriptionSettings")
    private Object subscriptionSettings;
    @JsonProperty("IsPrepaid")
    private Boolean isPrepaid;
    // Catch-all for JSON keys with no declared property. JsonIgnore keeps it out of the typed
    // mapping, and only setAdditionalProperty fills it. A repeated key replaces the earlier value.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Jackson needs this empty constructor: it builds the object first and then calls the setters.
    public Result() {
    }

    // Rebuilds an instance by reading back, field for field, what writeToParcel wrote. A change to
    // the order or encoding on one side must be made on the other too, or every later value is
    // read from the wrong position.
    public Result(Parcel in) {
        // Each nullable Integer starts with a presence byte. A byte of 0 means the value was null
        // and no int follows, so nothing more is read for this field.
        if (in.readByte() == 0) {
            channelId = null;
        } else {
            channelId = in.readInt();
        }
        if (in.readByte() == 0) {
            channelTypeId = null;
        } else {
            channelTypeId = in.readInt();
        }
        // Strings are read directly, with no flag byte; a null written by writeString comes back
        // as null.
        channelName = in.readString();
        channelCode = in.readString();
        if (in.readByte() == 0) {
            companyId = null;
        } else {
            companyId = in.readInt();
        }
        companyName = in.readString();
        if (in.readByte() == 0) {
            cityCodeId = null;
        } else {
            cityCodeId = in.readInt();
        }
        startDate = in.readString();
        endDate = in.readString();
        if (in.readByte() == 0) {
            commissionAmount = null;
        } else {
            commissionAmount = in.readInt();
        }
        commissionOperator = in.readString();
        if (in.readByte() == 0) {
            defaultCurrencyId = null;
        } else {
            defaultCurrencyId = in.readInt();
        }
        defaultCurrency = in.readString();
        defaultCurrencySymbol = in.readString();
        websiteUrl = in.readString();
        reservationsUrl = in.readString();
        lastChange = in.readString();
        // Each Boolean is a single byte: 0 for null, 1 for true, 2 for false. Any nonzero byte
        // other than 1 reads as false, so 2 gives false.
        byte tmpIsActive = in.readByte();
        isActive = tmpIsActive == 0 ? null : tmpIsActive == 1;
        byte tmpPaymentEnabled = in.readByte();
        paymentEnabled = tmpPaymentEnabled == 0 ? null : tmpPaymentEnabled == 1;
        byte tmpTicketing = in.readByte();
        ticketing = tmpTicketing == 0 ? null : tmpTicketing == 1;
        timeZoneId = in.readString();
        reservationFields = in.readString();
        byte tmpHasMinDeposit = in.readByte();
        hasMinDeposit = tmpHasMinDeposit == 0 ? null : tmpHasMinDeposit == 1;
        // Same presence-byte scheme as channelId: a flag of 1 followed by the int 50 restores
        // minDepositValue as 50.
        if (in.readByte() == 0) {
            minDepositValue = null;
        } else {
            minDepositValue = in.readInt();
        }
        minDepositModifier = in.readString();
        if (in.readByte() == 0) {
            cityCode = null;
        } else {
            cityCode = in.readInt();
        }
        if (in.readByte() == 0) {
            locationId = null;
        } else {
            locationId = in.readInt();
        }
        byte tmpAllowSelfSignUp = in.readByte();
        allowSelfSignUp = tmpAllowSelfSignUp == 0 ? null : tmpAllowSelfSignUp == 1;
        byte tmpAutoPrintTickets = in.readByte();
        autoPrintTickets = tmpAutoPrintTickets == 0 ? null : tmpAutoPrintTickets == 1;
        byte tmpAutoPrintReceipts = in.readByte();
        autoPrintReceipts = tmpAutoPrintReceipts == 0 ? null : tmpAutoPrintReceipts == 1;
        // isPrepaid is the last value read, matching the last byte written.
        // channelTypeDescription, subscriptionSettingsId, subscriptionSettings and
        // additionalProperties are not read here, so an instance created from a parcel has them
        // null or empty.
        byte tmpIsPrepaid = in.readByte();
        isPrepaid = tmpIsPrepaid == 0 ? null : tmpIsPrepaid == 1;
    }

    @JsonProperty("ChannelId")
    public Integer getChannelId() {
        return channelId;
    }

    @JsonProperty("ChannelId")
    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    @JsonProperty("ChannelTypeId")
    public Integer getChannelTypeId() {
        return channelTypeId;
    }

    @JsonProperty("ChannelTypeId")
    public void setChannelTypeId(Integer channelTypeId) {
        this.channelTypeId = channelTypeId;
    }

    // Returns whatever Jackson bound, so callers need to check the runtime type before they use
    // it.
    @JsonProperty("ChannelTypeDescription")
    public Object getChannelTypeDescription() {
        return channelTypeDescription;
    }

    @JsonProperty("ChannelTypeDescription")
    public void setChannelTypeDescription(Object channelTypeDescription) {
        this.channelTypeDescription = channelTypeDescription;
    }

    @JsonProperty("ChannelName")
    public String getChannelName() {
        return channelName;
    }

    @JsonProperty("ChannelName")
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @JsonProperty("ChannelCode")
    public String getChannelCode() {
        return channelCode;
    }

    @JsonProperty("ChannelCode")
    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    @JsonProperty("CompanyId")
    public Integer getCompanyId() {
        return companyId;
    }

    @JsonProperty("CompanyId")
    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    @JsonProperty("CompanyName")
    public String getCompanyName() {
        return companyName;
    }

    @JsonProperty("CompanyName")
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    @JsonProperty("CityCodeId")
    public Integer getCityCodeId() {
        return cityCodeId;
    }

    @JsonProperty("CityCodeId")
    public void setCityCodeId(Integer cityCodeId) {
        this.cityCodeId = cityCodeId;
    }

    @JsonProperty("StartDate")
    public String getStartDate() {
        return startDate;
    }

    @JsonProperty("StartDate")
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @JsonProperty("EndDate")
    public String getEndDate() {
        return endDate;
    }

    @JsonProperty("EndDate")
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @JsonProperty("CommissionAmount")
    public Integer getCommissionAmount() {
        return commissionAmount;
    }

    @JsonProperty("CommissionAmount")
    public void setCommissionAmount(Integer commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    @JsonProperty("CommissionOperator")
    public String getCommissionOperator() {
        return commissionOperator;
    }

    @JsonProperty("CommissionOperator")
    public void setCommissionOperator(String commissionOperator) {
        this.commissionOperator = commissionOperator;
    }

    @JsonProperty("DefaultCurrencyId")
    public Integer getDefaultCurrencyId() {
        return defaultCurrencyId;
    }

    @JsonProperty("DefaultCurrencyId")
    public void setDefaultCurrencyId(Integer defaultCurrencyId) {
        this.defaultCurrencyId = defaultCurrencyId;
    }

    @JsonProperty("DefaultCurrency")
    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    @JsonProperty("DefaultCurrency")
    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    @JsonProperty("DefaultCurrencySymbol")
    public String getDefaultCurrencySymbol() {
        return defaultCurrencySymbol;
    }

    @JsonProperty("DefaultCurrencySymbol")
    public void setDefaultCurrencySymbol(String defaultCurrencySymbol) {
        this.defaultCurrencySymbol = defaultCurrencySymbol;
    }

    @JsonProperty("WebsiteUrl")
    public String getWebsiteUrl() {
        return websiteUrl;
    }

    @JsonProperty("WebsiteUrl")
    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    @JsonProperty("ReservationsUrl")
    public String getReservationsUrl() {
        return reservationsUrl;
    }

    @JsonProperty("ReservationsUrl")
    public void setReservationsUrl(String reservationsUrl) {
        this.reservationsUrl = reservationsUrl;
    }

    @JsonProperty("LastChange")
    public String getLastChange() {
        return lastChange;
    }

    @JsonProperty("LastChange")
    public void setLastChange(String lastChange) {
        this.lastChange = lastChange;
    }

    @JsonProperty("IsActive")
    public Boolean getIsActive() {
        return isActive;
    }

    @JsonProperty("IsActive")
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    @JsonProperty("PaymentEnabled")
    public Boolean getPaymentEnabled() {
        return paymentEnabled;
    }

    @JsonProperty("PaymentEnabled")
    public void setPaymentEnabled(Boolean paymentEnabled) {
        this.paymentEnabled = paymentEnabled;
    }

    @JsonProperty("Ticketing")
    public Boolean getTicketing() {
        return ticketing;
    }

    @JsonProperty("Ticketing")
    public void setTicketing(Boolean ticketing) {
        this.ticketing = ticketing;
    }

    @JsonProperty("TimeZoneId")
    public String getTimeZoneId() {
        return timeZoneId;
    }

    @JsonProperty("TimeZoneId")
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    @JsonProperty("ReservationFields")
    public String getReservationFields() {
        return reservationFields;
    }

    @JsonProperty("ReservationFields")
    public void setReservationFields(String reservationFields) {
        this.reservationFields = reservationFields;
    }

    @JsonProperty("HasMinDeposit")
    public Boolean getHasMinDeposit() {
        return hasMinDeposit;
    }

    @JsonProperty("HasMinDeposit")
    public void setHasMinDeposit(Boolean hasMinDeposit) {
        this.hasMinDeposit = hasMinDeposit;
    }

    @JsonProperty("MinDepositValue")
    public Integer getMinDepositValue() {
        return minDepositValue;
    }

    @JsonProperty("MinDepositValue")
    public void setMinDepositValue(Integer minDepositValue) {
        this.minDepositValue = minDepositValue;
    }

    @JsonProperty("MinDepositModifier")
    public String getMinDepositModifier() {
        return minDepositModifier;
    }

    @JsonProperty("MinDepositModifier")
    public void setMinDepositModifier(String minDepositModifier) {
        this.minDepositModifier = minDepositModifier;
    }

    @JsonProperty("CityCode")
    public Integer getCityCode() {
        return cityCode;
    }

    @JsonProperty("CityCode")
    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    @JsonProperty("LocationId")
    public Integer getLocationId() {
        return locationId;
    }

    @JsonProperty("LocationId")
    public void setLocationId(Integer locationId) {
        this.locationId = locationId;
    }

    @JsonProperty("SubscriptionSettingsId")
    public Object getSubscriptionSettingsId() {
        return subscriptionSettingsId;
    }

    @JsonProperty("SubscriptionSettingsId")
    public void setSubscriptionSettingsId(Object subscriptionSettingsId) {
        this.subscriptionSettingsId = subscriptionSettingsId;
    }

    @JsonProperty("AllowSelfSignUp")
    public Boolean getAllowSelfSignUp() {
        return allowSelfSignUp;
    }

    @JsonProperty("AllowSelfSignUp")
    public void setAllowSelfSignUp(Boolean allowSelfSignUp) {
        this.allowSelfSignUp = allowSelfSignUp;
    }

    @JsonProperty("AutoPrintTickets")
    public Boolean getAutoPrintTickets() {
        return autoPrintTickets;
    }

    @JsonProperty("AutoPrintTickets")
    public void setAutoPrintTickets(Boolean autoPrintTickets) {
        this.autoPrintTickets = autoPrintTickets;
    }

    @JsonProperty("AutoPrintReceipts")
    public Boolean getAutoPrintReceipts() {
        return autoPrintReceipts;
    }

    @JsonProperty("AutoPrintReceipts")
    public void setAutoPrintReceipts(Boolean autoPrintReceipts) {
        this.autoPrintReceipts = autoPrintReceipts;
    }

    @JsonProperty("SubscriptionSettings")
    public Object getSubscriptionSettings() {
        return subscriptionSettings;
    }

    @JsonProperty("SubscriptionSettings")
    public void setSubscriptionSettings(Object subscriptionSettings) {
        this.subscriptionSettings = subscriptionSettings;
    }

    @JsonProperty("IsPrepaid")
    public Boolean getIsPrepaid() {
        return isPrepaid;
    }

    @JsonProperty("IsPrepaid")
    public void setIsPrepaid(Boolean isPrepaid) {
        this.isPrepaid = isPrepaid;
    }

    // Returns the live map, not a copy. Jackson writes each entry as a top-level JSON property
    // next to the declared ones, so changes callers make to the map appear on the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each input key it cannot match to a declared property. Because the
    // map is a HashMap, the entries do not keep their input order.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Nothing written here is a file descriptor, so no special content flags are reported.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the typed fields in a fixed order that the Parcel constructor mirrors; flags is not
    // consulted. For example, a channelId of 42 becomes byte 1 then int 42, while a null channelId
    // becomes byte 0 alone.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte comes first because writeInt alone cannot express null, and the reader
        // needs the flag to know whether an int follows.
        if (channelId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelId);
        }
        if (channelTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(channelTypeId);
        }
        // Strings go in directly, with no flag, because writeString and readString carry null on
        // their own.
        dest.writeString(channelName);
        dest.writeString(channelCode);
        if (companyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(companyId);
        }
        dest.writeString(companyName);
        if (cityCodeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cityCodeId);
        }
        dest.writeString(startDate);
        dest.writeString(endDate);
        if (commissionAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(commissionAmount);
        }
        dest.writeString(commissionOperator);
        if (defaultCurrencyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(defaultCurrencyId);
        }
        dest.writeString(defaultCurrency);
        dest.writeString(defaultCurrencySymbol);
        dest.writeString(websiteUrl);
        dest.writeString(reservationsUrl);
        dest.writeString(lastChange);
        // true writes 1, false writes 2 and null writes 0. Keeping 0 for null lets the reader
        // restore all three states.
        dest.writeByte((byte) (isActive == null ? 0 : isActive ? 1 : 2));
        dest.writeByte((byte) (paymentEnabled == null ? 0 : paymentEnabled ? 1 : 2));
        dest.writeByte((byte) (ticketing == null ? 0 : ticketing ? 1 : 2));
        dest.writeString(timeZoneId);
        dest.writeString(reservationFields);
        // hasMinDeposit is written here, between reservationFields and minDepositValue; the
        // constructor reads it at the same point.
        dest.writeByte((byte) (hasMinDeposit == null ? 0 : hasMinDeposit ? 1 : 2));
        if (minDepositValue == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minDepositValue);
        }
        dest.writeString(minDepositModifier);
        if (cityCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cityCode);
        }
        if (locationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(locationId);
        }
        dest.writeByte((byte) (allowSelfSignUp == null ? 0 : allowSelfSignUp ? 1 : 2));
        dest.writeByte((byte) (autoPrintTickets == null ? 0 : autoPrintTickets ? 1 : 2));
        dest.writeByte((byte) (autoPrintReceipts == null ? 0 : autoPrintReceipts ? 1 : 2));
        // This is the last value written. The Object-typed fields and additionalProperties are not
        // encoded, so a parcel round trip drops them.
        dest.writeByte((byte) (isPrepaid == null ? 0 : isPrepaid ? 1 : 2));
    }

    // Android finds this static field by name to rebuild instances from a parcel. createFromParcel
    // delegates to the Parcel constructor, and newArray supplies typed arrays for parcelled lists
    // and arrays.
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };
}
