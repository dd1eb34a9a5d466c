/*
 * Holds two nullable integer identifiers, AirportId and ChannelId, that Jackson maps from JSON.
 * Any other JSON keys are kept in additionalProperties through the any-setter and written back out
 * through the any-getter.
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

/**
 * Null ids are left out of serialized JSON, and the two keys are written in the listed order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "AirportId",
        "ChannelId"
})
public class MNearestAirport {

    @JsonProperty("AirportId")
    private Integer airportId;
    @JsonProperty("ChannelId")
    private Integer channelId;
    // Filled only by setAdditionalProperty as Jackson meets keys with no declared property; since
    // it is a HashMap, a repeated key overwrites the earlier value.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The airportId
     */
    @JsonProperty("AirportId")
    public Integer getAirportId() {
        return airportId;
    }

    /**
     * 
     * @param airportId
     *     The AirportId
     */
    @JsonProperty("AirportId")
    public void setAirportId(Integer airportId) {
        this.airportId = airportId;
    }

    /**
     * 
     * @return
     *     The channelId
     */
    @JsonProperty("ChannelId")
    public Integer getChannelId() {
        return channelId;
    }

    /**
     * 
     * @param channelId
     *     The ChannelId
     */
    @JsonProperty("ChannelId")
    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
