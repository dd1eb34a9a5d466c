/*
 * Models a JSON object with an integer Status, a Result list of ResultCodeItem and a nested Errors
 * object. Jackson binds all three through field annotations. The nested Errors type holds an error
 * id, a message and extra info, and parcels all three. The outer class parcels only status, so
 * resultCode and the Errors object do not travel when an instance is written to a Parcel.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Status", "Result", "Errors"})
public class MNonBurnable implements Parcelable, Cloneable {
    // The field has the same name as the nested Errors type. Jackson fills it from the Errors key
    // through this annotation, and no accessor exposes it.
    @JsonProperty("Errors")
    private Errors Errors;
    // Maps the JSON key Result to resultCode; the annotation applies to the field below despite
    // the blank line.
    @JsonProperty("Result")

    private List<ResultCodeItem> resultCode;
    // Because this is a primitive int, a missing Status key leaves it at 0.
    @JsonProperty("Status")
    private int status;

    public List<ResultCodeItem> getResultCode() {
        return resultCode;
    }


    public int getStatus() {
        return status;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    // Writes status alone, which matches the Parcel constructor reading a single int.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);

    }

    public MNonBurnable() {
    }

    public MNonBurnable(Parcel in) {
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<MNonBurnable> CREATOR = new Parcelable.Creator<MNonBurnable>() {
        @Override
        public MNonBurnable createFromParcel(Parcel source) {
            return new MNonBurnable(source);
        }

        @Override
        public MNonBurnable[] newArray(int size) {
            return new MNonBurnable[size];
        }
    };

    // Jackson binds ErrorId, Message and AdditionalInfo to the annotated fields declared after the
    // accessors. A missing ErrorId stays 0, and null strings are omitted from output.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "ErrorId",
            "Message",
            "AdditionalInfo"
    })
    public static class Errors implements Parcelable, Cloneable {

        /**
         * @return The errorId
         */
        public int getErrorId() {
            return ErrorId;
        }

        /**
         * @param errorId The ErrorId
         */
        public void setErrorId(int errorId) {
            this.ErrorId = errorId;
        }

        /**
         * @return The message
         */
        public String getMessage() {
            return Message;
        }

        /**
         * @param message The Message
         */
        public void setMessage(String message) {
            this.Message = message;
        }

        /**
         * @return The additionalInfo
         */
        public String getAdditionalInfo() {
            return AdditionalInfo;
        }

        /**
         * @param additionalInfo The AdditionalInfo
         */
        public void setAdditionalInfo(String additionalInfo) {
            this.AdditionalInfo = additionalInfo;
        }


        @JsonProperty("ErrorId")
        private int ErrorId;
        @JsonProperty("Message")
        private String Message;
        @JsonProperty("AdditionalInfo")
        private String AdditionalInfo;


        @Override
        public int describeContents() {
            return 0;
        }

        // Writes the int and the two strings in the same order the Parcel constructor reads them
        // back.
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.ErrorId);
            dest.writeString(this.Message);
            dest.writeString(this.AdditionalInfo);

        }

        public Errors(Parcel in) {
            this.ErrorId = in.readInt();
            this.Message = in.readString();
            this.AdditionalInfo = in.readString();
        }

        public Errors() {
        }

        public static final Parcelable.Creator<MNonBurnable.Errors> CREATOR = new Parcelable.Creator<MNonBurnable.Errors>() {
            @Override
            public MNonBurnable.Errors createFromParcel(Parcel source) {
                return new MNonBurnable.Errors(source);
            }

            @Override
            public MNonBurnable.Errors[] newArray(int size) {
                return new MNonBurnable.Errors[size];
            }
        };
    }


}
