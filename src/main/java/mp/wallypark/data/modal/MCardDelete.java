/*
 * Result body of a card delete call, with a Succeeded flag, a numeric StatusCode and a Message,
 * bound by Jackson. Every field is boxed, so a property missing from the response reads back as
 * null rather than false or 0, and null fields are left out when the object is written. Unknown
 * properties go into a map and are written back beside these three.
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
        "Succeeded",
        "StatusCode",
        "Message"
})
public class MCardDelete {

    @JsonProperty("Succeeded")
    private Boolean succeeded;
    @JsonProperty("StatusCode")
    private Integer statusCode;
    @JsonProperty("Message")
    private String message;
    // Jackson fills this through setAdditionalProperty and writes its entries as top-level
    // properties through getAdditionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("Succeeded")
    public Boolean getSucceeded() {
        return succeeded;
    }

    @JsonProperty("StatusCode")
    public Integer getStatusCode() {
        return statusCode;
    }

    @JsonProperty("Message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("Succeeded")
    public void setSucceeded(Boolean succeeded) {
        this.succeeded = succeeded;
    }

    @JsonProperty("StatusCode")
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    @JsonProperty("Message")
    public void setMessage(String message) {
        this.message = message;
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
