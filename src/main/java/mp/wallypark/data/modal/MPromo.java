/*
 * Holds one promo code read from JSON by Jackson, plus two flags that only the list screen sets,
 * and passes it between Android components as a Parcel. Jackson fills the annotated fields and
 * puts every other key into additionalProperties, which it writes back out when serialising.
 * getListItemType turns the corporate flag into the row type. equals and hashCode rest on optionId
 * alone, so the flags never affect lookups. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;
import java.util.HashMap;
import java.util.Map;

/**
 * A promo code offered for the channel. corporate marks the corporate placeholder row and
 * promotApplied the applied one; both are list UI state only.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MPromo implements Parcelable, MRecyclerListItem {
    @JsonProperty("DiscountCode")
    private String discountCode;
    @JsonProperty("OptionDetails")
    private String optionDetails;
    /**
     * Boxed, so a missing OptionId stays null; it is the identity used by equals and hashCode.
     */
    @JsonProperty("OptionId")
    private Integer optionId;
    @JsonProperty("StartDate")
    private String startDate;
    @JsonProperty("EndDate")
    private String endDate;
    /**
     * Neither flag is read from or written to JSON, but both travel in the parcel, so the row's UI
     * state survives being passed to another screen.
     */
    @JsonIgnore
    private boolean corporate;
    @JsonIgnore
    private boolean promotApplied;
    /**
     * Collects every JSON key that has no mapped field. It is not written to the parcel, so a copy
     * rebuilt from a parcel starts with an empty map.
     */
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MPromo() {
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public String getOptionDetails() {
        return optionDetails;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public void setOptionId(Integer optionId) {
        this.optionId = optionId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    @JsonIgnore
    public boolean isCorporate() {
        return corporate;
    }

    @JsonIgnore
    public void setCorporate(boolean corporate) {
        this.corporate = corporate;
    }

    @JsonIgnore
    public boolean isPromotApplied() {
        return promotApplied;
    }

    @JsonIgnore
    public void setPromotApplied(boolean promotApplied) {
        this.promotApplied = promotApplied;
    }

    /**
     * 1 marks the corporate placeholder row, 0 a promo code row.
     */
    @JsonIgnore
    @Override
    public int getListItemType() {
        return corporate ? 1 : 0;
    }

    /**
     * Promos are the same when their option ids match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MPromo)) return false;
        // Two promos whose optionId values are both null count as equal, because Objects.equals
        // treats two nulls as equal. corporate and promotApplied are ignored, so a promo still
        // matches itself after its flags change.
        return Objects.equals(optionId, ((MPromo) o).optionId);
    }

    @Override
    public int hashCode() {
        // Uses only optionId, to stay consistent with equals; a null id hashes to 0.
        return Objects.hashCode(optionId);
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
        dest.writeString(discountCode);
        dest.writeString(optionDetails);
        // writeValue records a type tag along with the number, so a null optionId round-trips as
        // null, which writeInt could not do.
        dest.writeValue(optionId);
        dest.writeString(startDate);
        dest.writeString(endDate);
        // Each boolean goes out as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        dest.writeByte((byte) (corporate ? 1 : 0));
        dest.writeByte((byte) (promotApplied ? 1 : 0));
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other shifts every later field.
     */
    protected MPromo(Parcel in) {
        discountCode = in.readString();
        optionDetails = in.readString();
        optionId = (Integer) in.readValue(Integer.class.getClassLoader());
        startDate = in.readString();
        endDate = in.readString();
        corporate = in.readByte() != 0;
        promotApplied = in.readByte() != 0;
    }

    public static final Creator<MPromo> CREATOR = new Creator<MPromo>() {
        @Override
        public MPromo createFromParcel(Parcel source) {
            return new MPromo(source);
        }

        @Override
        public MPromo[] newArray(int size) {
            return new MPromo[size];
        }
    };
}
