/*
 * Describes a card type entry with Id, Code and Description, read from JSON and usable as a
 * CommonSpinnerItem. The item's code is its numeric id, and its text through toString is its
 * description. It can be parcelled, which carries id, code and description but not the map of
 * extra JSON properties.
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

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Id",
        "Code",
        "Description"
})
public class MCardTypes implements Parcelable, CommonSpinnerItem {

    @JsonProperty("Id")
    private Integer id;
    @JsonProperty("Code")
    private String code;
    @JsonProperty("Description")
    private String description;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public MCardTypes() {}

    @JsonProperty("Id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("Code")
    public String getCode() {
        return code;
    }

    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("Id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("Code")
    public void setCode(String code) {
        this.code = code;
    }

    @JsonProperty("Description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int code() {
        // Returns the Integer id as a primitive int, so the interface code equals the JSON Id
        // value.
        return getId();
    }

    @Override
    public int getListItemType() {
        // Every card type reports the same row type, 1.
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns description as it is, or null when the JSON had none; anything that shows the
        // item through toString shows this text.
        return description;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The id goes out as a presence byte, 0 for null, otherwise 1 followed by the int; code
        // and description follow as strings.
        if (id == null)
            parcel.writeByte((byte) 0);
        else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(id);
        }
        parcel.writeString(code);
        parcel.writeString(description);
    }

    // Mirrors writeToParcel: the flag byte, then the id if flagged, then code and description in
    // that order.
    public MCardTypes(Parcel in) {
        if (in.readByte() == 0)
            id = null;
        else id = in.readInt();
        code = in.readString();
        description = in.readString();
    }

    public static final Creator<MCardTypes> CREATOR = new Creator<MCardTypes>() {
        @Override
        public MCardTypes createFromParcel(Parcel in) {
            return new MCardTypes(in);
        }

        @Override
        public MCardTypes[] newArray(int size) {
            return new MCardTypes[size];
        }
    };
}
