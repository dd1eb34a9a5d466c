/*
 * Jackson-mapped contact entry that pairs a location label with a phone number and reports a row
 * type to list adapters; JSON keys with no mapped property are kept in a side map and written back
 * out when serialized.
 */
package mp.wallypark.data.modal;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import app.helpers.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import mp.wallypark.controllers.globalInterface.AdapterTypes;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Location",
        "PhoneNumber"
})
public class MContactNumbers implements AdapterTypes {

    @JsonProperty("Location")
    private String location;
    @JsonProperty("PhoneNumber")
    private String phoneNumber;
    // Filled by setAdditionalProperty for every JSON key with no matching property, and emitted
    // again as top-level keys by the any-getter; a repeated key overwrites the earlier value.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {

        return this.additionalProperties;
    }

    @Override
    public int getListItemType() {
        // Returns 3 when location passes ValidationUtils.isValid and 1 otherwise, so entries with
        // a location get a different row type from bare phone numbers; no other value is produced.
        if (ValidationUtils.isValid(location))
            return 3;
        else
            return 1;
    }

    @JsonProperty("Location")
    public String getLocation() {
        return location;
    }

    @JsonProperty("PhoneNumber")
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {

        this.additionalProperties.put(name, value);
    }

    @JsonProperty("Location")
    public void setLocation(String location) {
        this.location = location;
    }

    @JsonProperty("PhoneNumber")
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

}
