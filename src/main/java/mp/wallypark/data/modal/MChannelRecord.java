/*
 * Holds one channel record that Jackson maps from JSON, and that Android components pass to each
 * other as a Parcelable. A nested Address type follows the same two patterns. Jackson fills the
 * annotated fields through the matching setters, sends keys with no field into
 * additionalProperties, and leaves null fields out when writing JSON. writeToParcel and the Parcel
 * constructor form one fixed binary layout in which fields are written and read in the same
 * sequence, so reordering or adding a field in only one of them shifts every later read. The
 * additionalProperties map is not parcelled, so a copy rebuilt from a Parcel starts with an empty
 * map.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NON_NULL drops every null field from the JSON output, and because all scalar fields are boxed,
 * unset values are left out instead of being written as 0 or false. Names in the property order
 * that have no field here, such as ChannelType, MinDepositModifier, PhoneNumbers or
 * EmailAddresses, have no setter either, so any input values for them are routed to
 * additionalProperties by the any-setter.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"ChannelId", "ChannelTypeId", "ChannelType", "ChannelName", "ChannelCode", "CompanyId", "CompanyName", "CityCodeId", "StartDate", "EndDate", "CommissionAmount", "CommissionOperator", "DefaultCurrencyId", "DefaultCurrency", "DefaultCurrencySymbol", "WebsiteUrl", "ReservationsUrl", "LastChange", "IsActive", "PaymentEnabled", "Ticketing", "TimeZoneId", "ReservationFields", "HasMinDeposit", "MinDepositValue", "MinDepositModifier", "CityCode", "Addresses", "PhoneNumbers", "EmailAddresses", "IsPrepaid"})
public class MChannelRecord implements Parcelable {

    // Numbers and flags are boxed so that a key missing from the JSON stays null; writeToParcel
    // keeps that null through a presence byte or a tri-state byte rather than turning it into 0 or
    // false.
    @JsonProperty("ChannelId")
    private Integer channelId;
    @JsonProperty("ChannelTypeId")
    private Integer channelTypeId;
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
    @JsonProperty("StartDate")
    private String startDate;
    @JsonProperty("EndDate")
    private String endDate;
    @JsonProperty("CommissionAmount")
    private Double commissionAmount;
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
    private Double minDepositValue;
    @JsonProperty("CityCode")
    private Integer cityCode;
    // Starts as null rather than an empty list, so NON_NULL omits the Addresses key when none were
    // received; the parcel layout keeps null and empty apart with its own flag byte.
    @JsonProperty("Addresses")
    private List<Address> addresses = null;
    @JsonProperty("IsPrepaid")
    private Boolean isPrepaid;
    // Collects JSON keys that match no declared property. JsonIgnore stops the map itself from
    // being written as a key, while the any-getter writes its entries back out as top-level keys.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Carries no JSON key annotation; callers attach it through setmRates, and it is the first
    // value written to and read from the parcel.
    private MRates mRates = null;

    // No-argument constructor Jackson needs to create an instance before calling the setters;
    // every field starts as null and the additional-properties map starts empty.
    public MChannelRecord() {
    }

    // Returns the live map rather than a copy, so a caller that changes it also changes what
    // Jackson writes for this object.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public MRates getmRates() {
        return mRates;
    }

    public void setmRates(MRates mRates) {
        this.mRates = mRates;
    }

    // Returns the stored list reference, which may be null when the input had no Addresses key.
    @JsonProperty("Addresses")
    public List<Address> getAddresses() {
        return addresses;
    }

    @JsonProperty("Addresses")
    public void setAddresses(List<Address> addresses) {
        this.addresses = addresses;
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
    public Double getCommissionAmount() {
        return commissionAmount;
    }

    @JsonProperty("CommissionAmount")
    public void setCommissionAmount(Double commissionAmount) {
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
    public Double getMinDepositValue() {
        return minDepositValue;
    }

    @JsonProperty("MinDepositValue")
    public void setMinDepositValue(Double minDepositValue) {
        this.minDepositValue = minDepositValue;
    }

    @JsonProperty("CityCode")
    public Integer getCityCode() {
        return cityCode;
    }

    @JsonProperty("CityCode")
    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    // Named isPrepaid rather than getIsPrepaid; the annotation ties it to the IsPrepaid key
    // whatever the method name. It returns a Boolean that is null when the key was absent, so
    // unboxing it in a condition throws a NullPointerException in that case.
    @JsonProperty("IsPrepaid")
    public Boolean isPrepaid() {
        return isPrepaid;
    }

    @JsonProperty("IsPrepaid")
    public void setIsPrepaid(Boolean isPrepaid) {
        this.isPrepaid = isPrepaid;
    }

    // Jackson calls this for each key with no matching property; because it is a plain put, a
    // repeated key replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the fields in a fixed sequence that the Parcel constructor reads back one for one,
    // and the flags argument is not used. A nullable number is written as a flag byte, 0 for null
    // or 1 followed by the value. A nullable Boolean is a single byte: 2 for null, 1 for true, 0
    // for false. Strings go through writeString, which records null by itself.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue stores a type tag ahead of the object, which lets readValue restore either
        // null or the object. This must stay the first write because the constructor reads it
        // first.
        parcel.writeValue(this.mRates);

        // Example: a channelId of 42 writes byte 1 and then int 42, while null writes only byte 0.
        // Without the flag, the reader could not tell a missing id from 0.
        if (channelId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(channelId);
        }

        if (channelTypeId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(channelTypeId);
        }

        parcel.writeString(channelName);
        parcel.writeString(channelCode);

        if (companyId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(companyId);
        }

        parcel.writeString(companyName);

        if (cityCodeId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(cityCodeId);
        }

        parcel.writeString(startDate);
        parcel.writeString(endDate);

        if (commissionAmount == null) {
            // The commission amount uses the same flag scheme with a double in place of an int, so
            // a null amount writes only byte 0.
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(commissionAmount);
        }

        parcel.writeString(commissionOperator);

        if (defaultCurrencyId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(defaultCurrencyId);
        }

        parcel.writeString(defaultCurrency);
        parcel.writeString(defaultCurrencySymbol);
        parcel.writeString(websiteUrl);
        parcel.writeString(reservationsUrl);
        parcel.writeString(lastChange);

        // Tri-state byte: a true isActive writes 1, false writes 0 and null writes 2, so all three
        // states survive the round trip in a single byte.
        if (isActive == null) {
            parcel.writeByte((byte) 2);
        } else {
            parcel.writeByte((byte) (isActive ? 1 : 0));
        }

        if (paymentEnabled == null) {
            parcel.writeByte((byte) 2);
        } else {
            parcel.writeByte((byte) (paymentEnabled ? 1 : 0));
        }

        if (ticketing == null) {
            parcel.writeByte((byte) 2);
        } else {
            parcel.writeByte((byte) (ticketing ? 1 : 0));
        }

        parcel.writeString(timeZoneId);
        parcel.writeString(reservationFields);

        if (hasMinDeposit == null) {
            parcel.writeByte((byte) 2);
        } else {
            parcel.writeByte((byte) (hasMinDeposit ? 1 : 0));
        }

        // Same flag-plus-double layout as commissionAmount; the flag must come before the double,
        // because the reader decides from the flag whether to read one.
        if (minDepositValue == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeDouble(minDepositValue);
        }

        if (cityCode == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(cityCode);
        }

        // The flag keeps a null list apart from an empty one. Null writes only 0, while an empty
        // list writes 1 followed by writeList's zero-length list, which comes back as an empty
        // ArrayList.
        if (addresses == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // writeList writes each Address element with writeValue, which records the element's
            // class so that readList can rebuild it through Address.CREATOR.
            parcel.writeList(addresses);
        }

        // Written last, so it must also stay the last value the constructor reads.
        if (isPrepaid == null) {
            parcel.writeByte((byte) 2);
        } else {
            parcel.writeByte((byte) (isPrepaid ? 1 : 0));
        }
    }

    // Android looks up this static field by the name CREATOR to rebuild instances and typed arrays
    // from a Parcel. createFromParcel hands the parcel to the Parcel constructor, which reads from
    // the parcel's current position.
    public static final Parcelable.Creator<MChannelRecord> CREATOR = new Parcelable.Creator<MChannelRecord>() {
        @Override
        public MChannelRecord createFromParcel(Parcel parcel) {
            return new MChannelRecord(parcel);
        }

        @Override
        public MChannelRecord[] newArray(int i) {
            return new MChannelRecord[i];
        }
    };

    // Must mirror writeToParcel step by step. Each read consumes exactly what the matching write
    // produced, so the order of these assignments is the parcel format itself.
    public MChannelRecord(Parcel parcel) {
        addresses = null;
        // The MRates class loader is passed so that readValue can resolve the parcelled class
        // named by the type tag.
        this.mRates = (MRates) parcel.readValue(MRates.class.getClassLoader());
        // A zero flag yields null without consuming an int, and any other flag reads the int that
        // follows. For example, bytes 1 then 42 give channelId 42, and a lone 0 gives null.
        this.channelId = parcel.readByte() == 0 ? null : parcel.readInt();
        this.channelTypeId = parcel.readByte() == 0 ? null : parcel.readInt();
        this.channelName = parcel.readString();
        this.channelCode = parcel.readString();
        this.companyId = parcel.readByte() == 0 ? null : parcel.readInt();
        this.companyName = parcel.readString();
        this.cityCodeId = parcel.readByte() == 0 ? null : parcel.readInt();
        this.startDate = parcel.readString();
        this.endDate = parcel.readString();
        this.commissionAmount = parcel.readByte() == 0 ? null : parcel.readDouble();
        this.commissionOperator = parcel.readString();
        this.defaultCurrencyId = parcel.readByte() == 0 ? null : parcel.readInt();
        this.defaultCurrency = parcel.readString();
        this.defaultCurrencySymbol = parcel.readString();
        this.websiteUrl = parcel.readString();
        this.reservationsUrl = parcel.readString();
        this.lastChange = parcel.readString();
        byte isActiveVal = parcel.readByte();
        // Reverses the tri-state encoding: byte 2 becomes null, 0 becomes false and any other
        // value becomes true.
        this.isActive = isActiveVal == (byte) 2 ? null : isActiveVal != (byte) 0;
        byte paymentEnabledVal = parcel.readByte();
        this.paymentEnabled = paymentEnabledVal == (byte) 2 ? null : paymentEnabledVal != (byte) 0;
        byte ticketingVal = parcel.readByte();
        this.ticketing = ticketingVal == (byte) 2 ? null : ticketingVal != (byte) 0;
        this.timeZoneId = parcel.readString();
        this.reservationFields = parcel.readString();
        byte hasMinDepositVal = parcel.readByte();
        this.hasMinDeposit = hasMinDepositVal == (byte) 2 ? null : hasMinDepositVal != (byte) 0;
        // The double is read only after a non-zero flag, matching the write; reading it without
        // the flag check would misalign cityCode and every field after it.
        this.minDepositValue = parcel.readByte() == 0 ? null : parcel.readDouble();
        this.cityCode = parcel.readByte() == 0 ? null : parcel.readInt();

        // Only a flag of exactly 1 creates a list. readList appends into the new empty ArrayList
        // and uses Address's class loader to resolve each element's class.
        if (parcel.readByte() == 1) {
            this.addresses = new ArrayList<>();
            parcel.readList(this.addresses, Address.class.getClassLoader());
        } else {
            this.addresses = null;
        }

        byte isPrepaidVal = parcel.readByte();
        this.isPrepaid = isPrepaidVal == (byte) 2 ? null : isPrepaidVal != (byte) 0;
    }

    // One entry of the Addresses array, mapped and parcelled in the same way as the outer record.
    // Latitude and longitude are kept as strings as received. Unknown keys go into this entry's
    // own additionalProperties map, which is not parcelled either.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"AddressId", "AddressType", "Address1", "Address2", "City", "State", "Country", "PostalCode", "Latitude", "Longitude"})
    public static class Address implements Parcelable {
        @JsonProperty("AddressId")
        private Integer addressId;
        @JsonProperty("AddressType")
        private String addressType;
        @JsonProperty("Address1")
        private String address1;
        @JsonProperty("Address2")
        private String address2;
        @JsonProperty("City")
        private String city;
        @JsonProperty("State")
        private String state;
        @JsonProperty("Country")
        private String country;
        @JsonProperty("PostalCode")
        private String postalCode;
        @JsonProperty("Latitude")
        private String latitude;
        @JsonProperty("Longitude")
        private String longitude;
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

        public Address() {
        }

        // Returns the live map, so its entries are written back as top-level keys of this address
        // when serialized.
        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonProperty("AddressId")
        public Integer getAddressId() {
            return addressId;
        }

        @JsonProperty("AddressId")
        public void setAddressId(Integer addressId) {
            this.addressId = addressId;
        }

        @JsonProperty("AddressType")
        public String getAddressType() {
            return addressType;
        }

        @JsonProperty("AddressType")
        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        @JsonProperty("Address1")
        public String getAddress1() {
            return address1;
        }

        @JsonProperty("Address1")
        public void setAddress1(String address1) {
            this.address1 = address1;
        }

        @JsonProperty("Address2")
        public String getAddress2() {
            return address2;
        }

        @JsonProperty("Address2")
        public void setAddress2(String address2) {
            this.address2 = address2;
        }

        @JsonProperty("City")
        public String getCity() {
            return city;
        }

        @JsonProperty("City")
        public void setCity(String city) {
            this.city = city;
        }

        @JsonProperty("State")
        public String getState() {
            return state;
        }

        @JsonProperty("State")
        public void setState(String state) {
            this.state = state;
        }

        @JsonProperty("Country")
        public String getCountry() {
            return country;
        }

        @JsonProperty("Country")
        public void setCountry(String country) {
            this.country = country;
        }

        @JsonProperty("PostalCode")
        public String getPostalCode() {
            return postalCode;
        }

        @JsonProperty("PostalCode")
        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }

        @JsonProperty("Latitude")
        public String getLatitude() {
            return latitude;
        }

        @JsonProperty("Latitude")
        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        @JsonProperty("Longitude")
        public String getLongitude() {
            return longitude;
        }

        @JsonProperty("Longitude")
        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        // Gathers keys of an address object that match no field; a repeated key overwrites the
        // earlier value.
        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        // Only addressId needs a presence flag, because every other field is a String and
        // writeString already handles null. The Parcel constructor below reads the same sequence.
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            if (addressId == null) {
                parcel.writeByte((byte) 0);
            } else {
                parcel.writeByte((byte) 1);
                parcel.writeInt(addressId);
            }

            parcel.writeString(addressType);
            parcel.writeString(address1);
            parcel.writeString(address2);
            parcel.writeString(city);
            parcel.writeString(state);
            parcel.writeString(country);
            parcel.writeString(postalCode);
            parcel.writeString(latitude);
            parcel.writeString(longitude);
        }

        // readList in the outer record rebuilds each list element through this CREATOR, which
        // calls the Parcel constructor.
        public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel parcel) {
                return new Address(parcel);
            }

            @Override
            public Address[] newArray(int i) {
                return new Address[i];
            }
        };

        // Reads in the same order writeToParcel writes. Because the later fields are all strings,
        // a mismatch in order would put values into the wrong fields or make the read fail.
        public Address(Parcel parcel) {
            this.addressId = parcel.readByte() == 0 ? null : parcel.readInt();
            this.addressType = parcel.readString();
            this.address1 = parcel.readString();
            this.address2 = parcel.readString();
            this.city = parcel.readString();
            this.state = parcel.readString();
            this.country = parcel.readString();
            this.postalCode = parcel.readString();
            this.latitude = parcel.readString();
            this.longitude = parcel.readString();
        }

    }
}
