/*
 * Carries an authorization token, a consumer id and two nullable Boolean flags that Jackson reads
 * from and writes to JSON under PascalCase keys. Any JSON key without a matching property goes
 * into additionalProperties through the any-setter and is written back out through the any-getter.
 * The object can also be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the fields in the same order, and additionalProperties is not
 * part of the parcel.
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
 * NON_NULL leaves a null field out of the JSON Jackson produces instead of writing it as null, and
 * the property order fixes the key sequence of that output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "AuthorizationToken",
    "ConsumerId",
    "IsActive",
    "MustBeNonPrepaid"
})
public class MLogin implements Parcelable {

    @JsonProperty("AuthorizationToken")
    private String authorizationToken;
    @JsonProperty("ConsumerId")
    private String consumerId;

    @JsonProperty("IsActive")
    private Boolean IsActive;

    // Collects JSON keys that have no declared property; it is excluded from normal mapping and
    // reached only through the any-getter and any-setter.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("MustBeNonPrepaid")
    private Boolean mustBeNonPrepaid;

    /**
     * 
     * @return
     *     The authorizationToken
     */
    @JsonProperty("AuthorizationToken")
    public String getAuthorizationToken() {
        return authorizationToken;
    }

    /**
     * 
     * @param authorizationToken
     *     The AuthorizationToken
     */
    @JsonProperty("AuthorizationToken")
    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    /**
     * 
     * @return
     *     The consumerId
     */
    @JsonProperty("ConsumerId")
    public String getConsumerId() {
        return consumerId;
    }

    /**
     * 
     * @param consumerId
     *     The ConsumerId
     */
    @JsonProperty("ConsumerId")
    public void setConsumerId(String consumerId) {
        this.consumerId = consumerId;
    }

    /**
     * 
     * @return
     *     The mustBeNonPrepaid
     */
    @JsonProperty("MustBeNonPrepaid")
    public Boolean getMustBeNonPrepaid() {
        return mustBeNonPrepaid;
    }

    /**
     * 
     * @param mustBeNonPrepaid
     *     The MustBeNonPrepaid
     */
    @JsonProperty("MustBeNonPrepaids")
    public void setMustBeNonPrepaid(Boolean mustBeNonPrepaid) {
        this.mustBeNonPrepaid = mustBeNonPrepaid;
    }

    @JsonProperty("IsActive")
    public Boolean getActive() {
        return IsActive;
    }

    @JsonProperty("IsActive")
    public void setActive(Boolean active) {
        IsActive = active;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authorizationToken);
        dest.writeString(this.consumerId);
        // Each Boolean takes one byte with three states: 0 for false, 1 for true and 2 for null,
        // so null survives the trip. A null IsActive writes 2, which the Parcel constructor turns
        // back into null.
        if (this.IsActive == null) {
            dest.writeByte((byte) (2 & 0xFF));
        } else {
            dest.writeByte((byte) (this.IsActive ? 1 : 0));
        }
        if (this.mustBeNonPrepaid == null) {
            dest.writeByte((byte) (2 & 0xFF));
        } else {
            dest.writeByte((byte) (this.mustBeNonPrepaid ? 1 : 0));
        }
    }

    public MLogin() {
    }

    // Reads in the exact order writeToParcel wrote: two strings, then the IsActive byte, then the
    // MustBeNonPrepaid byte. Changing the order would assign values to the wrong fields.
    public MLogin(Parcel in) {
        this.authorizationToken = in.readString();
        this.consumerId = in.readString();
        byte tmpIsActive = in.readByte();
        // A byte of 2 restores null, 0 gives false and any other value gives true.
        this.IsActive= tmpIsActive == 2 ? null : tmpIsActive != 0;

        byte tmpMustBeNonPrepaid = in.readByte();
        this.mustBeNonPrepaid = tmpMustBeNonPrepaid == 2 ? null : tmpMustBeNonPrepaid != 0;
    }

    // Android calls this creator to rebuild instances, and arrays of them, from a Parcel by way of
    // the Parcel constructor.
    public static final Creator<MLogin> CREATOR = new Creator<MLogin>() {
        @Override
        public MLogin createFromParcel(Parcel source) {
            return new MLogin(source);
        }

        @Override
        public MLogin[] newArray(int size) {
            return new MLogin[size];
        }
    };
}
