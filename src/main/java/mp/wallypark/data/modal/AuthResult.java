/*
 * Maps a JSON object that holds a ReservationId string and a nested GetAuthKey object, using
 * Jackson. Any other input properties are kept in a map and written back out, so a read followed
 * by a write keeps them; null fields are left out when writing.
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
        "ReservationId",
        "GetAuthKey"
})
public class AuthResult {

    @JsonProperty("ReservationId")
    private String reservationId;
    @JsonProperty("GetAuthKey")
    private GetAuthKey getAuthKey;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("GetAuthKey")
    public GetAuthKey getGetAuthKey() {
        return getAuthKey;
    }

    @JsonProperty("ReservationId")
    public String getReservationId() {
        return reservationId;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("GetAuthKey")
    public void setGetAuthKey(GetAuthKey getAuthKey) {
        this.getAuthKey = getAuthKey;
    }

    @JsonProperty("ReservationId")
    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }
}
