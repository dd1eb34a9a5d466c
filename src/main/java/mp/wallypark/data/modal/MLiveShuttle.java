/*
 * Holds a live shuttle position read from JSON, with name, latitude, longitude, bearing and source
 * name, and exposes it as a map marker whose tag is the source name. Equality and hashing use only
 * the name, so a later update for the same shuttle matches the earlier entry in hash-based
 * collections. Unknown JSON keys are kept in a side map and written back out on serialization.
 */
package mp.wallypark.data.modal;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import app.pickup.MapMarker;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Name",
        "Latitude",
        "Longitude",
        "Bearing",
        "SourceName"
})
public class MLiveShuttle implements MapMarker {

    @JsonProperty("SourceName")
    private String SourceName;
    // Primitive float, so a reply without a Bearing key leaves 0 rather than null.
    @JsonProperty("Bearing")
    private float bearing;
    // Latitude and longitude are boxed Doubles, so a missing coordinate stays null and reaches map
    // callers as null.
    @JsonProperty("Latitude")
    private Double latitude;
    @JsonProperty("Longitude")
    private Double longitude;
    @JsonProperty("Name")
    private String name;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MLiveShuttle)) return false;
        MLiveShuttle that = (MLiveShuttle) o;
        // Two distinct objects with no name are never equal, even to each other; otherwise names
        // are compared exactly, case included.
        if (getName() == null || that.getName() == null) return false;
        return getName().equals(that.getName());
    }

    @Override
    public int hashCode() {
        // Hashes the name, or returns 0 for a null name, which keeps it consistent with equals
        // comparing names.
        return getName() != null ? getName().hashCode() : 0;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("Bearing")
    public float getBearing() {
        return bearing;
    }

    @Override
    @JsonProperty("Latitude")
    public Double getLatitude() {
        return latitude;
    }

    @Override
    @JsonProperty("Longitude")
    public Double getLongitude() {
        return longitude;
    }

    @JsonProperty("Name")
    public String getName() {
        return name;
    }

    @JsonProperty("SourceName")
    public String getSourceName() {
        return SourceName;
    }

    // The marker tag comes from SourceName, not from Name, so the tag can differ from the name
    // that equals uses.
    @Override
    public String getTagName() {
        return getSourceName();
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("Bearing")
    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    @JsonProperty("Latitude")
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    @JsonProperty("Longitude")
    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    @JsonProperty("Name")
    public void setName(String name) {
        this.name = name;
    }

    @JsonProperty("SourceName")
    public void setSourceName(String sourceName) {
        SourceName = sourceName;
    }

}
