/*
 * A consumer's vehicle that travels two ways. Jackson reads and writes the six text fields and
 * manufacturerId under their capitalised keys and keeps unknown keys in additionalProperties. The
 * Parcelable methods copy those fields plus the edit-card state (expanded, focusedView,
 * editedModel) between Android components, while @JsonIgnore keeps that state out of the JSON.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel holds values by position only. additionalProperties is not parcelled and comes back
 * empty.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * A consumer's vehicle. expanded, focusedView and editedModel are edit-card UI state only.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MVehicle implements Parcelable {
    @JsonProperty("VehicleId")
    private String vehicleId;
    @JsonProperty("Year")
    private String year;
    @JsonProperty("Make")
    private String make;
    @JsonProperty("Model")
    private String model;
    @JsonProperty("Color")
    private String color;
    @JsonProperty("LicensePlate")
    private String licensePlate;
    /**
     * An int, so a missing "ManufacturerId" reads as 0, and it is always written because NON_NULL
     * drops only nulls.
     */
    @JsonProperty("ManufacturerId")
    private int manufacturerId;
    @JsonIgnore
    private boolean expanded;
    /**
     * Starts at -1 rather than Java's default 0, and the parcel carries it, so a value set on the
     * edit card survives a round trip.
     */
    @JsonIgnore
    private int focusedView = -1;
    /**
     * Stays null until a model is picked; while it is null, getEditedModel falls back to model.
     */
    @JsonIgnore
    private String editedModel;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MVehicle() {
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public void setManufacturerId(int manufacturerId) {
        this.manufacturerId = manufacturerId;
    }

    @JsonIgnore
    public boolean isExpanded() {
        return expanded;
    }

    @JsonIgnore
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @JsonIgnore
    public int getFocusedView() {
        return focusedView;
    }

    @JsonIgnore
    public void setFocusedView(int focusedView) {
        this.focusedView = focusedView;
    }

    /** The model picked on the edit card, or the loaded one until a model is picked. */
    @JsonIgnore
    public String getEditedModel() {
        // For example, a loaded model "Civic" with nothing picked gives "Civic". After
        // setEditedModel("Accord") this gives "Accord", while getModel still gives "Civic".
        return editedModel != null ? editedModel : model;
    }

    @JsonIgnore
    public void setEditedModel(String editedModel) {
        this.editedModel = editedModel;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vehicleId);
        dest.writeString(year);
        dest.writeString(make);
        dest.writeString(model);
        dest.writeString(color);
        dest.writeString(licensePlate);
        dest.writeInt(manufacturerId);
        // expanded is sent as one byte, 1 or 0, and the constructor reads any non-zero byte back
        // as true.
        dest.writeByte((byte) (expanded ? 1 : 0));
        dest.writeInt(focusedView);
        // The raw field is written, not getEditedModel, so a null editedModel is still null after
        // unparcelling and the fallback to model keeps working.
        dest.writeString(editedModel);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
     * place in both.
     */
    protected MVehicle(Parcel in) {
        vehicleId = in.readString();
        year = in.readString();
        make = in.readString();
        model = in.readString();
        color = in.readString();
        licensePlate = in.readString();
        manufacturerId = in.readInt();
        expanded = in.readByte() != 0;
        focusedView = in.readInt();
        editedModel = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild MVehicle objects and arrays from
     * a Parcel.
     */
    public static final Creator<MVehicle> CREATOR = new Creator<MVehicle>() {
        @Override
        public MVehicle createFromParcel(Parcel source) {
            return new MVehicle(source);
        }

        @Override
        public MVehicle[] newArray(int size) {
            return new MVehicle[size];
        }
    };
}
