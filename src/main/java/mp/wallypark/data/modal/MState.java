/*
 * Maps a state code and name from JSON, offers the entry as a spinner item, and passes it between
 * Android components as a Parcel. The Parcel form holds only the two strings, code then name, so
 * extra JSON keys kept in the additional-properties map are dropped on that path. Jackson needs
 * the no-argument constructor, and the Android runtime uses CREATOR with the Parcel constructor.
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
@JsonPropertyOrder({"StateCode", "StateName"})
public class MState implements Parcelable, CommonSpinnerItem {

    @JsonProperty("StateCode")
    private String stateCode;
    @JsonProperty("StateName")
    private String stateName;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Reads the code and then the name, matching writeToParcel.
    public MState(Parcel in) {
        stateCode = in.readString();
        stateName = in.readString();
    }

    public static final Creator<MState> CREATOR = new Creator<MState>() {
        @Override
        public MState createFromParcel(Parcel in) {
            return new MState(in);
        }

        @Override
        public MState[] newArray(int size) {
            return new MState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // Every state reports code 0, so this value cannot tell states apart; the string identifier is
    // getStateCode.
    @Override
    public int code() {
        return 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Returns item type 1, while MVColor and MVMaker return 0.
    @Override
    public int getListItemType() {
        return 1;
    }

    @JsonProperty("StateCode")
    public String getStateCode() {
        return stateCode;
    }

    @JsonProperty("StateName")
    public String getStateName() {
        return stateName;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("StateCode")
    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    @JsonProperty("StateName")
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    // Gives the bare state name, without the code, as the display text.
    @Override
    public String toString() {
        return stateName;
    }

    // Jackson creates the object through this constructor and then calls the setters.
    public MState() {
    }

    // Order must match the Parcel constructor: code first, then name.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stateCode);
        dest.writeString(stateName);
    }
}
