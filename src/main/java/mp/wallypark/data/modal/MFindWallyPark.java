/*
 * Represents one parking location with an id, a code and a description. It is read from JSON,
 * parcelled between Android components, and offered to spinners and location lists through the
 * interfaces it implements. Identity rests on the id, which equals, hashCode and code() all use,
 * while ordering through compareTo and the display text from toString use the description. The
 * Parcel constructor reads the id flag, code and description in the order writeToParcel writes
 * them, and unknown JSON keys go into a side map that is not parcelled.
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
public class MFindWallyPark implements Parcelable, CommonSpinnerItem, MCommonLocation, Comparable<MFindWallyPark> {

    //region -FIELD                         Creator
    public static final Parcelable.Creator<MFindWallyPark> CREATOR = new Parcelable.Creator<MFindWallyPark>() {
        @Override
        public MFindWallyPark createFromParcel(Parcel source) {
            return new MFindWallyPark(source);
        }

        @Override
        public MFindWallyPark[] newArray(int size) {
            return new MFindWallyPark[size];
        }
    };
    //endregion

    //region -FIELD                         baseJsonModal
    @JsonProperty("Code")
    private String code;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("Id")
    private Integer id;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();
    //endregion

    //region -CONSTRUCTOR                   constructor
    public MFindWallyPark() {

    }
    //endregion

    //region -FUNCTION                      code
    @Override
    public int code() {
        // Unboxes the Integer id, so calling it before an id is set throws a NullPointerException.
        return getId();
    }
    //endregion

    //region -FUNCTION                      describeContents
    @Override
    public int describeContents() {
        return 0;
    }
    //endregion

    //region -FUNCTION                      equals
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MFindWallyPark)) return false;
        MFindWallyPark that = (MFindWallyPark) o;
        // Calls equals on this object's id, so that id must be non-null; code and description play
        // no part in equality.
        return this.getId().equals(that.getId());
    }
    //endregion

    //region -FUNCTION                      getAdditionalProperties
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }
    //endregion

    //region -FUNCTION                      getCode
    @JsonProperty("Code")
    public String getCode() {
        return code;
    }
    //endregion

    //region -FUNCTION                      getDescription
    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }
    //endregion

    //region -FUNCTION                      getId
    @JsonProperty("Id")
    public Integer getId() {
        return id;
    }
    //endregion

    //region -FUNCTION                      getListItemType
    @Override
    public int getListItemType() {
        // Reports item type 0 to list adapters in every case.
        return 0;
    }
    //endregion

    //region -FUNCTION                      getLocationCode
    @Override
    public String getLocationCode() {
        // The location code is the Code property itself.
        return getCode();
    }
    //endregion

    //region -FUNCTION                      hashCode
    @Override
    public int hashCode() {
        // Adds the id's hash to a fixed 159 and uses 0 for a null id, so equal ids give equal
        // hashes, as equals requires.
        return 159 + (getId() != null ? getId().hashCode() : 0);
    }
    //endregion

    //region -FUNCTION                      setAdditionalProperty
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
    //endregion

    //region -FUNCTION                      setCode
    @JsonProperty("Code")
    public void setCode(String code) {
        this.code = code;
    }
    //endregion

    //region -FUNCTION                      setDescription
    @JsonProperty("Description")
    public void setDescription(String description) {
        this.description = description;
    }
    //endregion

    //region -FUNCTION                      setId
    @JsonProperty("Id")
    public void setId(Integer Id) {
        this.id = Id;
    }
    //endregion

    //region -FUNCTION                      toString
    @Override
    public String toString() {
        // Strips each parenthesized part, plus one space after it, from the description. The
        // non-greedy match removes each pair separately; for example, "Airport (North) Lot"
        // becomes "Airport Lot". The description must be non-null.
        return getDescription().replaceAll("\\(.*?\\) ?", "");
    }
    //endregion

    //region -FUNCTION                      writeToParcel
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null id is flagged with a 0 byte; otherwise a 1 byte and the int are written. Code and
        // description follow as strings.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        dest.writeString(this.code);
        dest.writeString(this.description);
    }
    //endregion

    //region -FUNCTION                      compareTo
    @Override
    public int compareTo(MFindWallyPark o) {
        // Orders by description in natural String order, which is case-sensitive; for example,
        // "Zoo" sorts before "apple" because uppercase letters come first. Both descriptions must
        // be non-null.
        return this.getDescription().compareTo(o.getDescription());
    }
    //endregion

    //region -FUNCTION                      MFindWallyPark
    public MFindWallyPark(Parcel in) {
        // The read order mirrors writeToParcel: the id flag and optional int, then code, then
        // description.
        this.id = in.readByte() == 0 ? null : in.readInt();
        this.code = in.readString();
        this.description = in.readString();
    }
    //endregion

}
