/*
 * Holds an error reported by the server. Jackson fills the three named fields from the ErrorId,
 * Message and AdditionalInfo keys and puts any other key into a map. When serializing, it writes
 * the named fields in that order, omits those that are null and writes the map entries back out as
 * top-level keys. The object can also be passed between Android components as a Parcelable.
 */
package mp.wallypark.data.modal.errorHandler;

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

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ErrorId",
        "Message",
        "AdditionalInfo"
})

public class MError implements Parcelable{

    @JsonProperty("ErrorId")
    private Integer errorId;
    @JsonProperty("Message")
    private String message;
    @JsonProperty("AdditionalInfo")
    private String additionalInfo;
    // Filled by setAdditionalProperty for JSON keys with no matching field, and read back through
    // getAdditionalProperties when serializing; only the three named fields are written to a
    // Parcel.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("ErrorId")
    public Integer getErrorId() {
        return errorId;
    }

    @JsonProperty("ErrorId")
    public void setErrorId(Integer errorId) {
        this.errorId = errorId;
    }

    @JsonProperty("Message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("Message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("AdditionalInfo")
    public String getAdditionalInfo() {
        return additionalInfo;
    }

    @JsonProperty("AdditionalInfo")
    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public MError(String message) {
        this.message = message;
    }

    public MError() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte goes before the id so that a null Integer round-trips: 0 means null and
        // nothing follows, 1 means an int follows. For example, id 42 is written as the byte 1 and
        // then the int 42.
        if (errorId == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(errorId);
        }
        dest.writeString(this.message);
        dest.writeString(this.additionalInfo);
    }

    // Must read in exactly the order writeToParcel writes; if either side is reordered, every
    // later field is read from the wrong position.
    public MError(Parcel in) {
        errorId = in.readByte() == 0 ? null : in.readInt();
        this.message = in.readString();
        this.additionalInfo = in.readString();
    }

    // Android calls this to rebuild instances from a Parcel; newArray only allocates an array of
    // nulls.
    public static final Parcelable.Creator<MError> CREATOR = new Parcelable.Creator<MError>() {
        @Override
        public MError createFromParcel(Parcel source) {
            return new MError(source);
        }

        @Override
        public MError[] newArray(int size) {
            return new MError[size];
        }
    };
}
