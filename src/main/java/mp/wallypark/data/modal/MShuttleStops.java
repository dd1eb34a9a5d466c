/*
 * Maps one shuttle route and its stops from JSON through Jackson; unknown keys in the route or in
 * any stop are kept in per-object maps and written back out. Each stop supplies its coordinates as
 * a MapMarker. fillStops removes stops that cannot be placed, so callers that need every stop to
 * have coordinates call it after Jackson has set the list. Stops compare equal by position alone,
 * not by ID or name.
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
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "RouteID",
        "RouteName",
        "Stops"
})
public class MShuttleStops {

    @JsonProperty("RouteID")
    private Integer routeID;
    @JsonProperty("RouteName")
    private String routeName;
    // Null when the JSON omits Stops; fillStops leaves a null list untouched.
    @JsonProperty("Stops")
    private List<Stop> stops = null;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Drops stops without coordinates.
    public void fillStops() {
        if (stops == null)
            return;
        // Builds a new list instead of editing the old one, so a list passed earlier to setStops
        // is not changed. A stop is kept only when both latitude and longitude are non-null, and
        // the stops that remain keep their order.
        stops = stops.stream().filter(arr -> arr.getLatitude() != null && arr.getLongitude() != null)
                .collect(Collectors.toList());
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("RouteID")
    public Integer getRouteID() {
        return routeID;
    }

    @JsonProperty("RouteName")
    public String getRouteName() {
        return routeName;
    }

    @JsonProperty("Stops")
    public List<Stop> getStops() {
        return stops;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("RouteID")
    public void setRouteID(Integer routeID) {
        this.routeID = routeID;
    }

    @JsonProperty("RouteName")
    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    @JsonProperty("Stops")
    public void setStops(List<Stop> stops) {
        this.stops = stops;
    }

    // A stop on the route, with its place in the sequence and its source and destination flags.
    // Latitude and Longitude are boxed, so missing coordinates stay null.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "StopID",
            "StopName",
            "Address",
            "Latitude",
            "Longitude",
            "IsSource",
            "IsDestination",
            "StopOrder"
    })
    public static class Stop implements MapMarker {

        @JsonProperty("StopID")
        private Integer stopID;
        @JsonProperty("StopName")
        private String stopName;
        @JsonProperty("Address")
        private String address;
        @JsonProperty("Latitude")
        private Double latitude;
        @JsonProperty("Longitude")
        private Double longitude;
        @JsonProperty("IsSource")
        private Boolean isSource;
        @JsonProperty("IsDestination")
        private Boolean isDestination;
        @JsonProperty("StopOrder")
        private Integer stopOrder;
        @JsonIgnore
        private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

        public Stop() {
        }

        // Two stops are equal when both coordinates match, whatever their IDs or names, so the
        // same point listed twice counts once in hash-based collections. Both sides' coordinates
        // are unboxed by equals, so they must be set.
        @Override
        public boolean equals(Object object) {
            if (this == object)
                return true;

            if (!(object instanceof Stop))
                return false;

            final Stop that = (Stop) object;

            return this.getLatitude().equals(that.getLatitude()) && this.getLongitude().equals(that.getLongitude());
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonProperty("Address")
        public String getAddress() {
            return address;
        }

        @JsonProperty("IsDestination")
        public Boolean getIsDestination() {
            return isDestination;
        }

        @JsonProperty("IsSource")
        public Boolean getIsSource() {
            return isSource;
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

        // Stop markers carry no tag name; the MapMarker contract receives null.
        @Override
        public String getTagName() {
            return null;
        }

        @JsonProperty("StopID")
        public Integer getStopID() {
            return stopID;
        }

        @JsonProperty("StopName")
        public String getStopName() {
            return stopName;
        }

        @JsonProperty("StopOrder")
        public Integer getStopOrder() {
            return stopOrder;
        }

        // Hashes the string of the coordinate sum, which unboxes both values: latitude 1.5 and
        // longitude 2.5 give "4.0", the same as 2.5 and 1.5. Stops that are equal have the same
        // coordinates and therefore the same hash.
        @Override
        public int hashCode() {
            return String.valueOf(this.getLatitude() + this.getLongitude()).hashCode();
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

        @JsonProperty("Address")
        public void setAddress(String address) {
            this.address = address;
        }

        @JsonProperty("IsDestination")
        public void setIsDestination(Boolean isDestination) {
            this.isDestination = isDestination;
        }

        @JsonProperty("IsSource")
        public void setIsSource(Boolean isSource) {
            this.isSource = isSource;
        }

        @JsonProperty("Latitude")
        public void setLatitude(Double latitude) {
            this.latitude = latitude;
        }

        @JsonProperty("Longitude")
        public void setLongitude(Double longitude) {
            this.longitude = longitude;
        }

        @JsonProperty("StopID")
        public void setStopID(Integer stopID) {
            this.stopID = stopID;
        }

        @JsonProperty("StopName")
        public void setStopName(String stopName) {
            this.stopName = stopName;
        }

        @JsonProperty("StopOrder")
        public void setStopOrder(Integer stopOrder) {
            this.stopOrder = stopOrder;
        }
    }
}
