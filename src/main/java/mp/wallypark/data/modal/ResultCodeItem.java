/*
 * Holds one code entry (coupon type, location, corporate id, id, code and code image URL) that
 * Jackson maps from JSON through its annotated fields. It is exposed read-only through getters and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor use
 * the same field order, and CREATOR links them for the framework.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "CouponType",
        "LocationId",
        "CorporateId",
        "Id",
        "CodeImageUrl",
        "Code"
})
public class ResultCodeItem implements Parcelable, Cloneable {

    @JsonProperty("CouponType")
    private String couponType;
    @JsonProperty("LocationId")
    private String locationId;
    @JsonProperty("CorporateId")
    private String corporateId;
    // A primitive int, so a missing Id key leaves it at 0. Because NON_NULL skips only nulls, 0 is
    // still written when serialized.
    @JsonProperty("Id")
    private int id;
    @JsonProperty("Code")
    private String code;
    // Bound to the CodeImageUrl key; the annotation, not the field name, decides the JSON key.
    @JsonProperty("CodeImageUrl")
    private String codeImage;

    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    // Jackson needs this empty constructor. With no setters, it fills the private fields directly
    // through their annotations.
    public ResultCodeItem() {
    }

    // Reads the five strings and the int back in exactly the order writeToParcel writes them;
    // reordering either side shifts every later value.
    public ResultCodeItem(Parcel in) {
        couponType = in.readString();
        locationId = in.readString();
        corporateId = in.readString();
        id = in.readInt();
        code = in.readString();
        codeImage = in.readString();
    }

    public String getCouponType() {
        return couponType;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getCorporateId() {
        return corporateId;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCodeImage() {
        return codeImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // No null flags are needed: writeString carries null strings itself, and id is a primitive
    // that cannot be null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponType);
        dest.writeString(locationId);
        dest.writeString(corporateId);
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(codeImage);
    }

    public static final Creator<ResultCodeItem> CREATOR = new Creator<ResultCodeItem>() {
        @Override
        public ResultCodeItem createFromParcel(Parcel in) {
            return new ResultCodeItem(in);
        }

        @Override
        public ResultCodeItem[] newArray(int size) {
            return new ResultCodeItem[size];
        }
    };
}
