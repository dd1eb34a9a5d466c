/*
 * Describes one rate line, made of a description, an optional unit price and an optional list of
 * option texts, which Jackson fills from JSON and Android carries between components as a Parcel.
 * MChannelList keeps a list of these and writes it with writeList, which calls writeToParcel here
 * for each element. The Parcel constructor must read fields in the same order they are written.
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
 * Null fields are left out of written JSON, in the key order listed.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Description",
        "UnitPrice",
        "OptionDescriptions"
})
public class MChannelRates implements Parcelable {

    @JsonProperty("Description")
    private String description;
    @JsonProperty("UnitPrice")
    private Double unitPrice;
    // The JSON key OptionDescriptions maps to this field, and it stays null when the key is
    // absent.
    @JsonProperty("OptionDescriptions")
    private List<String> optionDetails = null;
    // Keeps unmatched JSON keys so they can be written back out; it does not go into the Parcel,
    // so a copy rebuilt from a Parcel has an empty map.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     *
     */
    public MChannelRates() {
    }

    // Reads the description, then a presence byte and the price, then a presence byte and the
    // option list, matching writeToParcel step for step. For example, a price of 4.5 arrives as
    // byte 1 followed by the double 4.5, while a missing price is the single byte 0.
    public MChannelRates(Parcel in) {
        description = in.readString();
        unitPrice = in.readByte() == 0x00 ? null : in.readDouble();
        if (in.readByte() == 0x01) {
            optionDetails = new ArrayList<String>();
            in.readList(optionDetails, String.class.getClassLoader());
        } else {
            optionDetails = null;
        }
    }

    /**
     *
     * @return
     * The description
     */
    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }

    /**
     *
     * @param description
     * The description
     */
    @JsonProperty("Description")
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     *
     * @return
     * The unitPrice
     */
    @JsonProperty("UnitPrice")
    public Double getUnitPrice() {
        return unitPrice;
    }

    /**
     *
     * @param unitPrice
     * The unitPrice
     */
    @JsonProperty("UnitPrice")
    public void setUnitPrice(Double unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     *
     * @return
     * The optionDetails
     */
    @JsonProperty("OptionDescriptions")
    public List<String> getOptionDetails() {
        return optionDetails;
    }

    /**
     *
     * @param optionDetails
     * The optionDetails
     */
    @JsonProperty("OptionDescriptions")
    public void setOptionDetails(List<String> optionDetails) {
        this.optionDetails = optionDetails;
    }

    // Jackson writes each stored entry back as a top-level key; the live map is returned.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for every key with no matching property, and a later duplicate key
    // overwrites the earlier one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The marker bytes keep null distinct from empty. A null option list writes 0, while an empty
    // list writes 1 and then an empty list, so it comes back empty rather than null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        if (unitPrice == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(unitPrice);
        }
        if (optionDetails == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(optionDetails);
        }
    }

    // Rebuilds instances through the Parcel constructor when MChannelList reads its rates list.
    public static final Parcelable.Creator<MChannelRates> CREATOR = new Parcelable.Creator<MChannelRates>() {
        @Override
        public MChannelRates createFromParcel(Parcel in) {
            return new MChannelRates(in);
        }

        @Override
        public MChannelRates[] newArray(int size) {
            return new MChannelRates[size];
        }
    };
}
