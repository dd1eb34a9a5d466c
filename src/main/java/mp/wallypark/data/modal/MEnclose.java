/*
 * Generic response envelope that Jackson fills from a server reply, holding the payload under
 * Result, a status code and an error object. Keys with no mapped property are kept in a side map
 * and written back out on serialization.
 */
package mp.wallypark.data.modal;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

import mp.wallypark.data.modal.errorHandler.MError;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Errors",
        "Result",
        "Status"
})
public class MEnclose<T> {

    // JsonAlias lets either an Errors key or a Message key in the input fill this field, so both
    // reply shapes map to one MError.
    @JsonAlias({
            "Errors",
            "Message"
    })
    private MError errors;
    // The caller chooses T. Jackson can build it only when given the full parameterized type of
    // the envelope.
    @JsonProperty("Result")
    private T result;
    // Starts at -1, so a reply without a Status key leaves -1 rather than null; an explicit JSON
    // null still sets the field to null through the setter.
    @JsonProperty("Status")
    private Integer status = -1;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {

        return this.additionalProperties;
    }

    @JsonAlias({
            "Errors",
            "Message"
    })
    public MError getErrors() {
        return errors;
    }

    @JsonProperty("Result")
    public T getResult() {
        return result;
    }

    @JsonProperty("Status")
    public Integer getStatus() {
        return status;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {

        this.additionalProperties.put(name, value);
    }

    @JsonAlias({
            "Errors",
            "Message"
    })
    public void setErrors(MError errors) {
        this.errors = errors;
    }

    @JsonProperty("Result")
    public void setResult(T result) {
        this.result = result;
    }

    @JsonProperty("Status")
    public void setStatus(Integer status) {
        this.status = status;
    }

}
