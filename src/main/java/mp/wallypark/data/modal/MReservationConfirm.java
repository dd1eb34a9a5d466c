/*
 * Holds a reservation as read back from the server, with its line items and card payment, mapped
 * from JSON by Jackson and passed between Android components as a Parcel. After reading, a caller
 * may hand in the channel's address through setAddressObject, which replaces fullAddress with text
 * built from that address. The address object itself is kept only in memory and in the parcel,
 * never in JSON. Payment is a nested parcelable written inside the same parcel. writeToParcel and
 * the Parcel constructor must keep the same order of sixteen fields.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

/**
 * A reservation read back with its auth key (reservations/get). Dates are
 * "yyyy-MM-dd'T'HH:mm:ss" in UTC; Timezone is the channel's zone id.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MReservationConfirm implements Parcelable {
    /**
     * Boxed ids stay null when absent from the JSON and round-trip as null through writeValue.
     */
    @JsonProperty("ReservationId")
    private Integer reservationId;
    @JsonProperty("ConfirmationNumber")
    private Integer confirmationNumber;
    @JsonProperty("ChannelId")
    private Integer channelId;
    @JsonProperty("ChannelName")
    private String channelName;
    @JsonProperty("ProductDescription")
    private String productDescription;
    @JsonProperty("StartDate")
    private String startDate;
    @JsonProperty("EndDate")
    private String endDate;
    @JsonProperty("Timezone")
    private String timezone;
    @JsonProperty("Status")
    private String status;
    /**
     * quoteId and amountRedeemed are primitives, so a missing key reads as 0, and NON_NULL still
     * writes them out.
     */
    @JsonProperty("QuoteId")
    private int quoteId;
    /**
     * Empty by default, so a missing ReceiptLineItems key yields an empty list.
     */
    @JsonProperty("ReceiptLineItems")
    private List<MReceiptLineItem> receiptLineItems = new ArrayList<>();
    @JsonProperty("Payment")
    private Payment payment;
    @JsonProperty("AmountRedeemed")
    private double amountRedeemed;
    @JsonProperty("PointsEarned")
    private Integer pointsEarned;
    /**
     * Filled from JSON, and overwritten by setAddressObject when the address it is given has a
     * first line.
     */
    @JsonProperty("FullAddress")
    private String fullAddress;
    /**
     * Not in JSON; set through setAddressObject and carried in the parcel.
     */
    @JsonIgnore
    private MChannelRecord.Address addressObject;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MReservationConfirm() {
    }

    public Integer getReservationId() {
        return reservationId;
    }

    public Integer getConfirmationNumber() {
        return confirmationNumber;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getStatus() {
        return status;
    }

    public int getQuoteId() {
        return quoteId;
    }

    public List<MReceiptLineItem> getReceiptLineItems() {
        return receiptLineItems;
    }

    public Payment getPayment() {
        return payment;
    }

    public double getAmountRedeemed() {
        return amountRedeemed;
    }

    public Integer getPointsEarned() {
        return pointsEarned;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    /**
     * Keeps the channel's address and, when it has one, takes the full address text from it.
     */
    @JsonIgnore
    public void setAddressObject(MChannelRecord.Address address) {
        this.addressObject = address;
        // With a null address, or one without a first line, the previous fullAddress is kept,
        // though addressObject is still replaced.
        if (address != null && address.getAddress1() != null) {
            // For example, address1 "12 Main St", city "Springfield", state "IL" and postal code
            // "62701" give "12 Main St, Springfield, IL 62701". A null city, state or postal code
            // is printed as the word null.
            fullAddress = String.format("%s, %s, %s %s", address.getAddress1(), address.getCity(), address.getState(), address.getPostalCode());
        }
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(reservationId);
        dest.writeValue(confirmationNumber);
        dest.writeValue(channelId);
        dest.writeString(channelName);
        dest.writeString(productDescription);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(timezone);
        dest.writeString(status);
        dest.writeInt(quoteId);
        dest.writeTypedList(receiptLineItems);
        dest.writeParcelable(payment, flags);
        dest.writeDouble(amountRedeemed);
        dest.writeValue(pointsEarned);
        dest.writeString(fullAddress);
        // Written last, as a nested parcelable or a null marker, so the constructor must read it
        // last.
        dest.writeParcelable(addressObject, flags);
    }

    protected MReservationConfirm(Parcel in) {
        reservationId = (Integer) in.readValue(Integer.class.getClassLoader());
        confirmationNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        channelId = (Integer) in.readValue(Integer.class.getClassLoader());
        channelName = in.readString();
        productDescription = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        timezone = in.readString();
        status = in.readString();
        quoteId = in.readInt();
        receiptLineItems = in.createTypedArrayList(MReceiptLineItem.CREATOR);
        // Reads the nested payment with Payment's class loader so that its CREATOR can be found; a
        // null payment comes back as null.
        payment = in.readParcelable(Payment.class.getClassLoader());
        amountRedeemed = in.readDouble();
        pointsEarned = (Integer) in.readValue(Integer.class.getClassLoader());
        fullAddress = in.readString();
        addressObject = in.readParcelable(MChannelRecord.Address.class.getClassLoader());
    }

    public static final Creator<MReservationConfirm> CREATOR = new Creator<MReservationConfirm>() {
        @Override
        public MReservationConfirm createFromParcel(Parcel source) {
            return new MReservationConfirm(source);
        }

        @Override
        public MReservationConfirm[] newArray(int size) {
            return new MReservationConfirm[size];
        }
    };

    /**
     * What was paid by card for the reservation.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payment implements Parcelable {
        /**
         * Primitive, so a payment without Amount reads as 0.0.
         */
        @JsonProperty("Amount")
        private double amount;
        /**
         * Holds the last four card digits as text, so leading zeros are kept.
         */
        @JsonProperty("CreditCardLastFour")
        private String creditCardLastFour;
        @JsonProperty("CreditCardTypeDescription")
        private String creditCardTypeDescription;
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<>();

        public Payment() {
        }

        public double getAmount() {
            return amount;
        }

        public String getCreditCardLastFour() {
            return creditCardLastFour;
        }

        public String getCreditCardTypeDescription() {
            return creditCardTypeDescription;
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return additionalProperties;
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            additionalProperties.put(name, value);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(amount);
            dest.writeString(creditCardLastFour);
            dest.writeString(creditCardTypeDescription);
        }

        /**
         * Reads amount, last four digits and card type in the order writeToParcel writes them.
         */
        protected Payment(Parcel in) {
            amount = in.readDouble();
            creditCardLastFour = in.readString();
            creditCardTypeDescription = in.readString();
        }

        public static final Creator<Payment> CREATOR = new Creator<Payment>() {
            @Override
            public Payment createFromParcel(Parcel source) {
                return new Payment(source);
            }

            @Override
            public Payment[] newArray(int size) {
                return new Payment[size];
            }
        };
    }
}
