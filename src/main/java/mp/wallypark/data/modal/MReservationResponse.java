/*
 * Holds the JSON answer to a reservation request. Jackson fills reservationId from the
 * "ReservationId" key and puts every other key into additionalProperties through the any-setter.
 * The any-getter writes those keys back out, so unknown keys survive a read and a write.
 */
package mp.wallypark.data.modal;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Answer to a new reservation: its id, kept as text (callers parse it).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MReservationResponse {

    @JsonProperty("ReservationId")
    private String reservationId;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns null if the answer had no "ReservationId" key.
     */
    public String getReservationId() {
        return reservationId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }
}
