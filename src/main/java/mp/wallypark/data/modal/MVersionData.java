/*
 * The server's answer to a version check. Jackson fills version from "Version" and skippable from
 * "IsSkippable", and keeps any other key in additionalProperties.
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
 * The app version the server expects, and whether an update to it may be skipped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MVersionData {

    @JsonProperty("Version")
    private String version;
    /**
     * A primitive, so a missing "IsSkippable" key reads as false, the same as an explicit false.
     */
    @JsonProperty("IsSkippable")
    private boolean skippable;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public String getVersion() {
        return version;
    }

    public boolean isSkippable() {
        return skippable;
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
