/*
 * Holds one receipt line item that Jackson reads from and writes to JSON and that Android passes
 * between components as a Parcelable. Jackson fills the declared fields through the annotated
 * setters and puts every other key into additionalProperties. On output, null boxed fields are
 * left out and the stored extra keys are written back beside the declared ones. writeToParcel and
 * the Parcel constructor must handle the fields in the same order, and the extra keys are not
 * carried through a parcel. Equality and hashing depend on lineItemTypeId alone.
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
 * MReceiptLineItem
 * ---
 * JSON model class for receipt line item
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Id",
        "ReservationId",
        "TicketId",
        "RateId",
        "OptionId",
        "ChannelId",
        "Description",
        "AdditionalDetails",
        "UnitPrice",
        "Quantity",
        "LineItemTotal",
        "Active",
        "CreationDateUtc",
        "LastModifiedDateUtc",
        "LineItemTypeId",
        "IsCredit",
        "IsTaxable",
        "AllPlans",
        "AllProducts"
})
public class MReceiptLineItem implements Parcelable{

    // Primitive, so it is always written under NON_NULL and stays 0 when the JSON lacks the key.
    @JsonProperty("Id")
    private int id;
    // Boxed, so it can be null; it is then left out of the JSON and marked absent in the parcel.
    @JsonProperty("ReservationId")
    private Integer reservationId;
    @JsonProperty("RateId")
    private int rateId;
    @JsonProperty("OptionId")
    private int optionId;
    @JsonProperty("ChannelId")
    private int channelId;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("UnitPrice")
    private double unitPrice;
    @JsonProperty("Quantity")
    private int quantity;
    @JsonProperty("LineItemTotal")
    private double lineItemTotal;
    // The only value used by equals and hashCode; it stays null until set, because the setter
    // below accepts only an int.
    @JsonProperty("LineItemTypeId")
    private Integer lineItemTypeId;
    // Missing from the JsonPropertyOrder list, so Jackson writes it after the listed properties.
    @JsonProperty("OperatorType")
    private Integer operatorType;
    // Collects JSON keys with no matching field, such as TicketId or IsTaxable from the order
    // list; @JsonIgnore keeps the map itself from being written as a nested property.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();


    // Two items are equal when their lineItemTypeId values are equal or both null, whatever their
    // ids, prices or descriptions; for example two items of type 3 priced 5.0 and 9.0 are equal,
    // so a HashSet keeps only one of them.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MReceiptLineItem))
            return false;
        MReceiptLineItem lineItem = (MReceiptLineItem) o;
        Integer typeId = this.getLineItemTypeId();
        return typeId == null ? lineItem.getLineItemTypeId() == null
                : typeId.equals(lineItem.getLineItemTypeId());
    }

    // Matches equals by hashing only lineItemTypeId, with 0 for null, so equal items always share
    // a hash code.
    @Override
    public int hashCode() {
        Integer typeId = this.getLineItemTypeId();
        return typeId == null ? 0 : typeId.hashCode();
    }


    @JsonProperty("OperatorType")
    public Integer getOperatorType() {
        return operatorType;
    }

    @JsonProperty("OperatorType")
    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    @JsonProperty("Id")
    public int getId() {
        return id;
    }

    @JsonProperty("Id")
    public void setId(int id) {
        this.id = id;
    }

    @JsonProperty("ReservationId")
    public Integer getReservationId() {
        return reservationId;
    }

    @JsonProperty("ReservationId")
    public void setReservationId(Integer reservationId) {
        this.reservationId = reservationId;
    }


    @JsonProperty("RateId")
    public int getRateId() {
        return rateId;
    }

    @JsonProperty("RateId")
    public void setRateId(int rateId) {
        this.rateId = rateId;
    }


    @JsonProperty("OptionId")
    public int getOptionId() {
        return optionId;
    }

    @JsonProperty("OptionId")
    public void setOptionId(int optionId) {
        this.optionId = optionId;
    }


    @JsonProperty("ChannelId")
    public int getChannelId() {
        return channelId;
    }

    @JsonProperty("ChannelId")
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }


    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("Description")
    public void setDescription(String description) {
        this.description = description;
    }


    @JsonProperty("UnitPrice")
    public double getUnitPrice() {
        return unitPrice;
    }

    @JsonProperty("UnitPrice")
    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }


    @JsonProperty("Quantity")
    public int getQuantity() {
        return quantity;
    }

    @JsonProperty("Quantity")
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }


    @JsonProperty("LineItemTotal")
    public double getLineItemTotal() {
        return lineItemTotal;
    }

    @JsonProperty("LineItemTotal")
    public void setLineItemTotal(double lineItemTotal) {
        this.lineItemTotal = lineItemTotal;
    }


    @JsonProperty("LineItemTypeId")
    public Integer getLineItemTypeId() {
        return lineItemTypeId;
    }

    // Takes a primitive int, so this setter cannot put the field back to null.
    @JsonProperty("LineItemTypeId")
    public void setLineItemTypeId(int lineItemTypeId) {
        this.lineItemTypeId = lineItemTypeId;
    }

    // Returns the live map rather than a copy, so changes made by callers show up in the next
    // serialization, where Jackson writes each entry as a top-level key.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this once for each unknown key; a repeated key overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }



    // Returns 0 because nothing written to the parcel is a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // The write order here must match the read order in the Parcel constructor, or every later
    // value shifts. Each nullable Integer is written as a flag byte, 0x00 for null or 0x01
    // followed by the int, so a reservationId of 42 takes a byte and an int while null takes one
    // byte. additionalProperties is not written.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        if (this.reservationId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(this.reservationId);
        }
        dest.writeInt(this.rateId);
        dest.writeInt(this.optionId);
        dest.writeInt(this.channelId);
        // writeString accepts null, so a missing description comes back as null.
        dest.writeString(this.description);
        dest.writeDouble(this.unitPrice);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.lineItemTotal);
        if (this.lineItemTypeId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(this.lineItemTypeId);
        }
        if (this.operatorType == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(this.operatorType);
        }
    }

    // No-argument constructor that Jackson uses to create an instance before calling the setters.
    public MReceiptLineItem() {
    }

    // Reads the values in exactly the order writeToParcel wrote them; a flag byte of 0x00 means
    // the boxed value was null and no int follows.
    public MReceiptLineItem(Parcel in) {
        this.id = in.readInt();
        this.reservationId = in.readByte() == 0x00 ? null : in.readInt();
        this.rateId = in.readInt();
        this.optionId = in.readInt();
        this.channelId = in.readInt();
        this.description = in.readString();
        this.unitPrice = in.readDouble();
        this.quantity = in.readInt();
        this.lineItemTotal = in.readDouble();
        this.lineItemTypeId = in.readByte() == 0x00 ? null : in.readInt();
        this.operatorType = in.readByte() == 0x00 ? null : in.readInt();
    }

    // Android looks up this static field by name to rebuild instances from a parcel; newArray only
    // allocates an empty array of the given size.
    public static final Creator<MReceiptLineItem> CREATOR = new Creator<MReceiptLineItem>() {
        @Override
        public MReceiptLineItem createFromParcel(Parcel source) {
            return new MReceiptLineItem(source);
        }

        @Override
        public MReceiptLineItem[] newArray(int size) {
            return new MReceiptLineItem[size];
        }
    };
}
