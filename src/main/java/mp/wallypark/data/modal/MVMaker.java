/*
 * Maps a make option from JSON, a numeric ID and its name, and presents it as a spinner item.
 * code() gives the ID, getListItemType gives 0 and toString gives the make name. Unknown JSON keys
 * are kept in a map and written back out.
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

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"Id", "Make"})
public class MVMaker implements CommonSpinnerItem {

    @JsonProperty("Id")
    private Integer id;
    @JsonProperty("Make")
    private String make;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Unboxes the Integer ID; if no Id was set, the unboxing throws a NullPointerException.
    @Override
    public int code() {
        return getId();
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("Id")
    public Integer getId() {
        return id;
    }

    // Item type 0, the same as MVColor; MState uses 1.
    @Override
    public int getListItemType() {
        return 0;
    }

    @JsonProperty("Make")
    public String getMake() {
        return make;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @JsonProperty("Id")
    public void setId(Integer id) {
        this.id = id;
    }

    @JsonProperty("Make")
    public void setMake(String make) {
        this.make = make;
    }

    @Override
    public String toString() {
        return getMake();
    }

}
