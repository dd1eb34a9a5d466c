/*
 * Holds one expense provider's name and e-mail as mapped from JSON by Jackson, plus an expanded
 * flag kept out of JSON, and moves all three through an Android Parcel. Keys without a field land
 * in additionalProperties, which the any-getter writes back out when serialising.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * An expense provider linked to the profile (name and the e-mail it reports to). expanded is list
 * UI state only.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MProvider implements Parcelable {

    @JsonProperty("Name")
    private String name;
    @JsonProperty("Email")
    private String email;
    /**
     * Not part of JSON; only the parcel carries it, as one byte.
     */
    @JsonIgnore
    private boolean expanded;
    /**
     * getAdditionalProperties returns this live map, so callers see and change the same entries.
     * It is left out of the parcel.
     */
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MProvider() {
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    @JsonIgnore
    public boolean isExpanded() {
        return expanded;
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
        dest.writeString(name);
        dest.writeString(email);
        dest.writeByte((byte) (expanded ? 1 : 0));
    }

    /**
     * Must read name, email and expanded in the order writeToParcel writes them.
     */
    protected MProvider(Parcel in) {
        name = in.readString();
        email = in.readString();
        expanded = in.readByte() != 0;
    }

    public static final Creator<MProvider> CREATOR = new Creator<MProvider>() {
        @Override
        public MProvider createFromParcel(Parcel source) {
            return new MProvider(source);
        }

        @Override
        public MProvider[] newArray(int size) {
            return new MProvider[size];
        }
    };
}
