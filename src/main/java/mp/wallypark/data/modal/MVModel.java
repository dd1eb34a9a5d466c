/*
 * A vehicle model read from JSON and shown as one entry of a spinner. Jackson fills id, model and
 * makeId and keeps any other key in additionalProperties. The CommonSpinnerItem methods give the
 * spinner a code (the id), a list item type of 0 and the model name as its text. @JsonIgnore on
 * code and getListItemType keeps those methods from being written out as properties.
 */
package mp.wallypark.data.modal;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;

import java.util.HashMap;
import java.util.Map;

/**
 * A vehicle model option for a spinner, tied to its make by MakeId.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MVModel implements CommonSpinnerItem {
    @JsonProperty("Id")
    private Integer id;
    @JsonProperty("Model")
    private String model;
    @JsonProperty("MakeId")
    private Integer makeId;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public Integer getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public Integer getMakeId() {
        return makeId;
    }

    @JsonIgnore
    @Override
    public int code() {
        // Unboxes the Integer id, so if the JSON had no "Id" key, id is null and this throws
        // NullPointerException.
        return getId();
    }

    @JsonIgnore
    @Override
    public int getListItemType() {
        return 0;
    }

    // The spinner text is the model name.
    @Override
    public String toString() {
        // Returns null when the JSON had no "Model" key.
        return getModel();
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
