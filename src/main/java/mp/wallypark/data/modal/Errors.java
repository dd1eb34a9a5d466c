/*
 * Jackson builds each instance through the private ErrorId constructor and puts AdditionalInfo and
 * Message straight into their fields, since neither has a setter. The Parcelable side carries a
 * single int, so after a parcel round trip only getErrorId holds its value and both Object getters
 * return null.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Error entry from a response body. The error id is final and is only ever set at construction,
 * never by a setter.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "AdditionalInfo",
        "ErrorId",
        "Message"
})
public class Errors implements Parcelable {

    @JsonProperty("AdditionalInfo")
    private Object additionalInfo;

    @JsonProperty("Message")
    private Object message;

    @JsonProperty("ErrorId")
    private final int errorId;

    // Reads back the one int that writeToParcel wrote; both Object fields stay null.
    public Errors(Parcel parcel) {
        this.errorId = parcel.readInt();
    }

    @JsonCreator
    private Errors(@JsonProperty("ErrorId") int errorId) {
        this.errorId = errorId;
    }

    public static final Creator<Errors> CREATOR = new Creator<Errors>() {
        @Override
        public Errors createFromParcel(Parcel in) {
            return new Errors(in);
        }

        @Override
        public Errors[] newArray(int size) {
            return new Errors[size];
        }
    };

    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    public int getErrorId() {
        return errorId;
    }

    public Object getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the error id is parcelled
        parcel.writeInt(errorId);
    }
}
