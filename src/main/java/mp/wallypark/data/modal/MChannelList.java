/*
 * Holds one channel entry that Jackson fills from JSON and that Android can also pass between
 * components as a Parcel. The same object serves as a list row whose display type comes from four
 * status flags. Known JSON keys map to the annotated fields, and unknown keys land in
 * additionalProperties. Rate and record details are attached afterwards through plain setters.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order, because a
 * Parcel carries no field names. Equality and hashing look only at ChannelId.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mp.wallypark.controllers.globalInterface.AdapterTypes;

/**
 * NON_NULL drops null fields when writing JSON, and the order list fixes the sequence of the
 * written keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ChannelId",
        "ChannelName",
        "ChannelTypeDescription",
        "StartDate",
        "EndDate",
        "IsPrepaid"
})
public class MChannelList implements Parcelable, AdapterTypes {

    // Collects any JSON key that has no matching field so it can be written back out; it is not
    // written to the Parcel, so an unparcelled copy starts with an empty map.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();
    @JsonProperty("ChannelId")
    private Integer ChannelId;
    @JsonProperty("ChannelName")
    private String ChannelName;
    @JsonProperty("ChannelTypeDescription")
    private String ChannelTypeDescription;
    @JsonProperty("StartDate")
    private String StartDate;
    @JsonProperty("EndDate")
    private String EndDate;
    @JsonProperty("IsPrepaid")
    private Boolean isPrepaid;

    private MChannelRecord mChannelRecord;

    private ArrayList<MChannelRates> mChannelRates;

    private boolean isExpanded;

    // Row status flags read by getListItemType; several may be true at once, and the first one in
    // its check order wins.
    private boolean isLoading, isEmpty, isError, isHeader;

    /**
     * No args constructor for use in serialization
     */
    public MChannelList() {
        // New rows start in the loading state, so getListItemType returns 6 until
        // setLoading(false) is called or setHeader(true) takes precedence.
        isLoading = true;
    }

    public MChannelList(Integer channelId) {
        ChannelId = channelId;
        isLoading = true;
    }

    // Reads fields in the order writeToParcel writes them, and a byte before ChannelId and before
    // the rates list tells whether a value follows, so null survives the round trip. The status
    // flags are restored exactly as written, whereas the other constructors force isLoading on.
    public MChannelList(Parcel in) {
        mChannelRecord = (MChannelRecord) in.readValue(MChannelRecord.class.getClassLoader());
        if (in.readByte() == 0x01) {
            mChannelRates = new ArrayList<MChannelRates>();
            in.readList(mChannelRates, MChannelRates.class.getClassLoader());
        } else {
            mChannelRates = null;
        }
        isExpanded = in.readByte() != 0x00;
        ChannelId = in.readByte() == 0x00 ? null : in.readInt();
        ChannelName = in.readString();
        ChannelTypeDescription = in.readString();
        StartDate = in.readString();
        EndDate = in.readString();
        isLoading = in.readByte() != 0x00;
        isEmpty = in.readByte() != 0x00;
        isError = in.readByte() != 0x00;
        isHeader = in.readByte() != 0x00;
        // 2 marks a null isPrepaid
        byte isPrepaidVal = in.readByte();
        // Turns the three-state byte back into a Boolean, where 0 gives false and 1 gives true.
        isPrepaid = isPrepaidVal == 0x02 ? null : isPrepaidVal != 0x00;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MChannelList)) return false;

        MChannelList that = (MChannelList) o;

        // Only ChannelId is compared, so two rows with id 7 but different names are equal, and two
        // rows with null ids are equal too.
        return this.getChannelId() != null ? this.getChannelId().equals(that.getChannelId()) : that.getChannelId() == null;
    }

    @Override
    public int hashCode() {
        // Stays consistent with equals by hashing only ChannelId: id 5 gives 159 + 5 = 164, and a
        // null id gives 159.
        return 159 + (getChannelId() != null ? getChannelId().hashCode() : 0);
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        this.isHeader = header;
    }

    @Override
    public int getListItemType() {
        if (isHeader)
            return 3;
        else if (isLoading)
            return 6;
        else if (isEmpty)
            return 2;
        else if (isError)
            return 5;
        else
            return 1;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    /**
     * @return The ChannelId
     */
    @JsonProperty("ChannelId")
    public Integer getChannelId() {
        return ChannelId;
    }

    /**
     * @param ChannelId The ChannelId
     */
    @JsonProperty("ChannelId")
    public void setChannelId(Integer ChannelId) {
        this.ChannelId = ChannelId;
    }

    /**
     * @return The ChannelName
     */
    @JsonProperty("ChannelName")
    public String getChannelName() {
        return ChannelName;
    }

    /**
     * @param ChannelName The ChannelName
     */
    @JsonProperty("ChannelName")
    public void setChannelName(String ChannelName) {
        this.ChannelName = ChannelName;
    }

    /**
     * @return The ChannelTypeDescription
     */
    @JsonProperty("ChannelTypeDescription")
    public String getChannelTypeDescription() {
        return ChannelTypeDescription;
    }

    /**
     * @param ChannelTypeDescription The ChannelTypeDescription
     */
    @JsonProperty("ChannelTypeDescription")
    public void setChannelTypeDescription(String ChannelTypeDescription) {
        this.ChannelTypeDescription = ChannelTypeDescription;
    }

    /**
     * @return The StartDate
     */
    @JsonProperty("StartDate")
    public String getStartDate() {
        return StartDate;
    }

    /**
     * @param StartDate The StartDate
     */
    @JsonProperty("StartDate")
    public void setStartDate(String StartDate) {
        this.StartDate = StartDate;
    }

    /**
     * @return The EndDate
     */
    @JsonProperty("EndDate")
    public String getEndDate() {
        return EndDate;
    }

    /**
     * @param EndDate The EndDate
     */
    @JsonProperty("EndDate")
    public void setEndDate(String EndDate) {
        this.EndDate = EndDate;
    }

    /**
     * @return The isPrepaid
     */
    @JsonProperty("IsPrepaid")
    public Boolean isPrepaid() {
        return isPrepaid;
    }

    /**
     * @param isPrepaid The isPrepaid
     */
    @JsonProperty("IsPrepaid")
    public void setIsPrepaid(Boolean isPrepaid) {
        this.isPrepaid = isPrepaid;
    }

    // Jackson writes each entry of this map as a top-level key next to the named fields; the live
    // map is returned, so callers can change it.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each JSON key that matches no property; a repeated key replaces the
    // earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public MChannelRecord getmChannelRecord() {
        return mChannelRecord;
    }

    public void setmChannelRecord(MChannelRecord mChannelRecord) {
        this.mChannelRecord = mChannelRecord;
    }

    public ArrayList<MChannelRates> getmChannelRates() {
        return mChannelRates;
    }

    public void setmChannelRates(ArrayList<MChannelRates> mChannelRates) {
        this.mChannelRates = mChannelRates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mChannelRecord);
        if (mChannelRates == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mChannelRates);
        }
        dest.writeByte((byte) (isExpanded ? 0x01 : 0x00));
        if (ChannelId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(ChannelId);
        }
        dest.writeString(ChannelName);
        dest.writeString(ChannelTypeDescription);
        dest.writeString(StartDate);
        dest.writeString(EndDate);
        dest.writeByte((byte) (isLoading ? 0x01 : 0x00));
        dest.writeByte((byte) (isEmpty ? 0x01 : 0x00));
        dest.writeByte((byte) (isError ? 0x01 : 0x00));
        dest.writeByte((byte) (isHeader ? 0x01 : 0x00));
        if (isPrepaid == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isPrepaid ? 0x01 : 0x00));
        }
    }

    // The Android Parcel machinery uses this to rebuild instances and arrays; createFromParcel
    // delegates to the Parcel constructor.
    public static final Parcelable.Creator<MChannelList> CREATOR = new Parcelable.Creator<MChannelList>() {
        @Override
        public MChannelList createFromParcel(Parcel in) {
            return new MChannelList(in);
        }

        @Override
        public MChannelList[] newArray(int size) {
            return new MChannelList[size];
        }
    };
}
