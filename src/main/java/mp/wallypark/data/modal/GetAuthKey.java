/*
 * Jackson mapping for a key record with Key, ReservationId and Created, all kept as plain strings,
 * so Created is never parsed as a date here. It appears nested inside AuthResult under GetAuthKey.
 * Unrecognised JSON properties are collected into a map and written back out beside the named
 * ones, and null fields are skipped on output.
 */
package mp.wallypark.data.modal;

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
        "Key",
        "ReservationId",
        "Created"
})
public class GetAuthKey {
    @JsonProperty("Key")
    private String key;
    @JsonProperty("ReservationId")
    private String reservationId;
    @JsonProperty("Created")
    private String created;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String,Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("Created")
    public String getCreated() {
        return created;
    }

    @JsonProperty("Key")
    public String getKey() {
        return key;
    }

    @JsonProperty("ReservationId")
    public String getReservationId() {
        return reservationId;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("Created")
    public void setCreated(String created) {
        this.created = created;
    }

    @JsonProperty("Key")
    public void setKey(String key) {
        this.key = key;
    }

    @JsonProperty("ReservationId")
    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }
}
