/*
 * Holds one pricing option that Jackson reads from and writes to JSON. Each declared key is bound
 * through the annotated getters and setters, and any undeclared key is kept in a map. The same
 * object can pass between Android components as a Parcelable. For that, writeToParcel and the
 * Parcel constructor must visit the fields in exactly the same order, with the same null markers.
 * Equality and hashing rest only on the option id, so lists and sets treat options sharing an id
 * as one. Two local flags, selected and removed, carry no JSON key annotation but are written to
 * the parcel.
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
 * NON_NULL drops null wrapper fields from serialized JSON, but the primitive lineItemTotal is
 * always written. The property order fixes the key order on output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "option_id",
        "discount_code",
        "option_code",
        "option_description",
        "rate_plan_id",
        "option_details",
        "start_date",
        "end_date",
        "optional",
        "taxable",
        "rate",
        "rate_operator",
        "discount",
        "option_code_id",
        "LineItemTypeId",
        "all_products",
        "LineItemTotal"
})
public class MOptions implements Parcelable {

    @JsonProperty("option_id")
    private Integer optionId;
    @JsonProperty("discount_code")
    private String discountCode;
    @JsonProperty("option_code")
    private String optionCode;
    @JsonProperty("option_description")
    private String optionDescription;
    @JsonProperty("rate_plan_id")
    private Integer ratePlanId;
    @JsonProperty("option_details")
    private String optionDetails;
    @JsonProperty("start_date")
    private String startDate;
    @JsonProperty("end_date")
    private String endDate;
    @JsonProperty("optional")
    private Boolean optional;
    @JsonProperty("taxable")
    private Boolean taxable;
    @JsonProperty("rate")
    private Double rate;
    @JsonProperty("rate_operator")
    private String rateOperator;
    @JsonProperty("discount")
    private Boolean discount;
    @JsonProperty("option_code_id")
    private Integer optionCodeId;
    @JsonProperty("LineItemTypeId")
    private Integer lineItemTypeId;
    // Primitive, so a payload without this key leaves it at 0.0 rather than null, and NON_NULL
    // never omits it.
    @JsonProperty("LineItemTotal")
    private double lineItemTotal;
    // Receives every JSON key no declared property claims, via setAdditionalProperty, and is
    // emitted again by the any-getter. It is not part of the parcel.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // UI state flags with no JSON key annotation; they default to false and are the last two bytes
    // of the parcel.
    private boolean isSelected;
    private boolean isRemoved;

    /**
     * No args constructor for use in serialization
     */
    public MOptions() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are flattened into the parcel, so no content flags are reported.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MOptions)) return false;

        MOptions options = (MOptions) o;

        // Only optionId counts: two options with null ids are equal, a null id never equals a
        // non-null one, and all other fields are ignored.
        return getOptionId() != null ? getOptionId().equals(options.getOptionId()) : options.getOptionId() == null;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map itself, so changes made by a caller show up in later serialization.
        return this.additionalProperties;
    }

    @JsonProperty("discount")
    public Boolean getDiscount() {
        return discount;
    }

    @JsonProperty("discount_code")
    public String getDiscountCode() {
        return discountCode;
    }

    @JsonProperty("end_date")
    public String getEndDate() {
        return endDate;
    }

    @JsonProperty("LineItemTotal")
    public double getLineItemTotal() {
        return lineItemTotal;
    }

    @JsonProperty("LineItemTypeId")
    public Integer getLineItemTypeId() {
        return lineItemTypeId;
    }

    @JsonProperty("option_code")
    public String getOptionCode() {
        return optionCode;
    }

    @JsonProperty("option_code_id")
    public Integer getOptionCodeId() {
        return optionCodeId;
    }

    @JsonProperty("option_description")
    public String getOptionDescription() {
        return optionDescription;
    }

    @JsonProperty("option_details")
    public String getOptionDetails() {
        return optionDetails;
    }

    @JsonProperty("option_id")
    public Integer getOptionId() {
        return optionId;
    }

    @JsonProperty("optional")
    public Boolean getOptional() {
        return optional;
    }

    @JsonProperty("rate")
    public Double getRate() {
        return rate;
    }

    @JsonProperty("rate_operator")
    public String getRateOperator() {
        return rateOperator;
    }

    @JsonProperty("rate_plan_id")
    public Integer getRatePlanId() {
        return ratePlanId;
    }

    @JsonProperty("start_date")
    public String getStartDate() {
        return startDate;
    }

    @JsonProperty("taxable")
    public Boolean getTaxable() {
        return taxable;
    }

    @Override
    public int hashCode() {
        int result = 53;
        // Uses only optionId to stay consistent with equals; e.g. id 7 gives 3 * 53 + 7 = 166, and
        // a null id gives 159.
        result = 3 * result + (getOptionId() != null ? getOptionId().hashCode() : 0);
        return result;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("discount")
    public void setDiscount(Boolean discount) {
        this.discount = discount;
    }

    @JsonProperty("discount_code")
    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    @JsonProperty("end_date")
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @JsonProperty("LineItemTotal")
    public void setLineItemTotal(double lineItemTotal) {
        this.lineItemTotal = lineItemTotal;
    }

    @JsonProperty("LineItemTypeId")
    public void setLineItemTypeId(Integer lineItemTypeId) {
        this.lineItemTypeId = lineItemTypeId;
    }

    @JsonProperty("option_code")
    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    @JsonProperty("option_code_id")
    public void setOptionCodeId(Integer optionCodeId) {
        this.optionCodeId = optionCodeId;
    }

    @JsonProperty("option_description")
    public void setOptionDescription(String optionDescription) {
        this.optionDescription = optionDescription;
    }

    @JsonProperty("option_details")
    public void setOptionDetails(String optionDetails) {
        this.optionDetails = optionDetails;
    }

    @JsonProperty("option_id")
    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    @JsonProperty("optional")
    public void setOptional(Boolean optional) {
        this.optional = optional;
    }

    @JsonProperty("rate")
    public void setRate(Double rate) {
        this.rate = rate;
    }

    @JsonProperty("rate_operator")
    public void setRateOperator(String rateOperator) {
        this.rateOperator = rateOperator;
    }

    @JsonProperty("rate_plan_id")
    public void setRatePlanId(Integer ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public void setRemoved(boolean isRemoved) {
        this.isRemoved = isRemoved;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @JsonProperty("start_date")
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @JsonProperty("taxable")
    public void setTaxable(Boolean taxable) {
        this.taxable = taxable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Integer and Double fields are written as a presence byte: 0 for null, or 1
        // followed by the value. The Parcel constructor reads them back in the same order.
        if (optionId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(optionId);
        }
        dest.writeString(discountCode);
        dest.writeString(optionCode);
        dest.writeString(optionDescription);
        if (ratePlanId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(ratePlanId);
        }
        dest.writeString(optionDetails);
        dest.writeString(startDate);
        dest.writeString(endDate);
        // Nullable Boolean fields use one tri-state byte: 2 for null, 1 for true, 0 for false.
        if (optional == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (optional ? 0x01 : 0x00));
        }
        if (taxable == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (taxable ? 0x01 : 0x00));
        }
        if (rate == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(rate);
        }
        dest.writeString(rateOperator);
        if (discount == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (discount ? 0x01 : 0x00));
        }
        if (optionCodeId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(optionCodeId);
        }
        if (lineItemTypeId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(lineItemTypeId);
        }
        // Primitive, so written with no presence marker. additionalProperties is never written, so
        // a rebuilt option starts with an empty map.
        dest.writeDouble(lineItemTotal);
        // Selected and removed end the record. A new field must go at the same position here and
        // in the constructor, or every later read shifts.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isRemoved ? 1 : 0));
    }

    public MOptions(Parcel in) {
        // Reads in the exact order writeToParcel wrote; for presence bytes, anything other than 0
        // means a value follows.
        if (in.readByte() == 0x00) {
            optionId = null;
        } else {
            optionId = in.readInt();
        }
        discountCode = in.readString();
        optionCode = in.readString();
        optionDescription = in.readString();
        if (in.readByte() == 0x00) {
            ratePlanId = null;
        } else {
            ratePlanId = in.readInt();
        }
        optionDetails = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        byte optionalVal = in.readByte();
        // A byte of 2 restores null; any other byte is true unless it is 0.
        optional = optionalVal == 0x02 ? null : optionalVal != 0x00;
        byte taxableVal = in.readByte();
        taxable = taxableVal == 0x02 ? null : taxableVal != 0x00;
        if (in.readByte() == 0x00) {
            rate = null;
        } else {
            rate = in.readDouble();
        }
        rateOperator = in.readString();
        byte discountVal = in.readByte();
        discount = discountVal == 0x02 ? null : discountVal != 0x00;
        if (in.readByte() == 0x00) {
            optionCodeId = null;
        } else {
            optionCodeId = in.readInt();
        }
        if (in.readByte() == 0x00) {
            lineItemTypeId = null;
        } else {
            lineItemTypeId = in.readInt();
        }
        lineItemTotal = in.readDouble();
        isSelected = in.readByte() != 0;
        isRemoved = in.readByte() != 0;
    }

    // Lets Android rebuild single options and arrays of them from a parcel.
    public static final Creator<MOptions> CREATOR = new Creator<MOptions>() {
        @Override
        public MOptions createFromParcel(Parcel in) {
            return new MOptions(in);
        }

        @Override
        public MOptions[] newArray(int size) {
            return new MOptions[size];
        }
    };
}
