/*
 * Holds one reservation of a transaction list, mapped from JSON by Jackson and passed between
 * Android components as a Parcel, and also serves as a list row. The title and subTitle fields,
 * kept out of JSON, decide through getListItemType whether the row is a header, a month row or a
 * plain reservation. compareTo sorts rows by start date, parsed through DateUtil on every
 * comparison. equals and hashCode rest on the confirmation number only. writeToParcel and the
 * Parcel constructor share one order of eighteen fields, including the two titles.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import app.date.DateUtil;

import java.util.Date;
import java.util.Objects;
import java.util.HashMap;
import java.util.Map;

/**
 * One reservation of the consumer's transaction list. Dates are "MM/dd/yyyy hh:mm:ss a".
 * title and subTitle make the row a header or month row of a list (UI only).
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MReservationRecord implements Parcelable, MRecyclerListItem, Comparable<MReservationRecord> {
    @JsonProperty("ID")
    private Integer id;
    /**
     * Identity of the record for equals and hashCode. It is boxed, so all records lacking it are
     * equal to each other.
     */
    @JsonProperty("ConfirmationNumber")
    private Integer confirmationNumber;
    @JsonProperty("ChannelId")
    private Integer channelId;
    @JsonProperty("LocationId")
    private Integer locationId;
    @JsonProperty("CheckInDate")
    private String checkInDate;
    /**
     * Parsed by startMillis for ordering; kept as the raw text the JSON carried.
     */
    @JsonProperty("StartDate")
    private String startDate;
    @JsonProperty("EndDate")
    private String endDate;
    @JsonProperty("StartDateLocal")
    private String startDateLocal;
    @JsonProperty("EndDateLocal")
    private String endDateLocal;
    @JsonProperty("Timezone")
    private String timezone;
    @JsonProperty("Status")
    private String status;
    /**
     * Boxed, so a missing total stays null rather than reading as 0.0.
     */
    @JsonProperty("TotalAmount")
    private Double totalAmount;
    @JsonProperty("DiscountCode")
    private String discountCode;
    @JsonProperty("AccruedPoints")
    private Integer accruedPoints;
    @JsonProperty("RedeemedPoints")
    private Integer redeemedPoints;
    @JsonProperty("TransactionDate")
    private String transactionDate;
    /**
     * UI-only row labels. Both are left out of JSON but written to the parcel, so a header row
     * stays a header after a round trip.
     */
    @JsonIgnore
    private String title;
    @JsonIgnore
    private String subTitle;
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();

    public MReservationRecord() {
    }

    public Integer getID() {
        return id;
    }

    public Integer getConfirmationNumber() {
        return confirmationNumber;
    }

    public void setConfirmationNumber(Integer confirmationNumber) {
        this.confirmationNumber = confirmationNumber;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public Integer getLocationId() {
        return locationId;
    }

    public String getCheckInDate() {
        return checkInDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStartDateLocal() {
        return startDateLocal;
    }

    public String getEndDateLocal() {
        return endDateLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public Integer getAccruedPoints() {
        return accruedPoints;
    }

    public Integer getRedeemedPoints() {
        return redeemedPoints;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    @JsonIgnore
    public String getTitle() {
        return title;
    }

    @JsonIgnore
    public String getSubTitle() {
        return subTitle;
    }

    @JsonIgnore
    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Rows carrying a title are headers, rows carrying a subtitle are month rows, the rest are
     * reservations.
     */
    @JsonIgnore
    @Override
    public int getListItemType() {
        // title is checked first, so a row with both a title and a subTitle is a header.
        if (title != null) return TYPE_HEADER;
        if (subTitle != null) return TYPE_SUB_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * Natural order is by start date, earliest first; rows without a date come first.
     */
    @Override
    public int compareTo(MReservationRecord other) {
        // Long.compare avoids the overflow that subtracting two millisecond values could cause.
        // For example, a row with no start date maps to 0 and one parsed to 1000 ms maps to 1000,
        // so the first sorts before the second. Two different reservations with the same start
        // time compare as 0, even though equals says they differ.
        return Long.compare(startMillis(), other.startMillis());
    }

    private long startMillis() {
        // A null startDate skips parsing. A null result from parseDate also maps to 0, which
        // places the row among the earliest.
        Date date = startDate == null ? null : DateUtil.getInstance().parseDate(startDate, "MM/dd/yyyyhh:mm:ss a");
        return date == null ? 0 : date.getTime();
    }

    /**
     * Records are the same reservation when their confirmation numbers match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MReservationRecord)) return false;
        // Every other field, including status and the titles, is ignored, so an updated copy of a
        // reservation still matches the old one.
        return Objects.equals(confirmationNumber, ((MReservationRecord) o).confirmationNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(confirmationNumber);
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
        dest.writeValue(id);
        dest.writeValue(confirmationNumber);
        dest.writeValue(channelId);
        dest.writeValue(locationId);
        dest.writeString(checkInDate);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startDateLocal);
        dest.writeString(endDateLocal);
        dest.writeString(timezone);
        dest.writeString(status);
        // writeValue tags the type, letting null Double and Integer values round-trip.
        dest.writeValue(totalAmount);
        dest.writeString(discountCode);
        dest.writeValue(accruedPoints);
        dest.writeValue(redeemedPoints);
        dest.writeString(transactionDate);
        dest.writeString(title);
        dest.writeString(subTitle);
    }

    /**
     * Reads the eighteen fields in exactly the order writeToParcel writes them; title and subTitle
     * come last.
     */
    protected MReservationRecord(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        confirmationNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        channelId = (Integer) in.readValue(Integer.class.getClassLoader());
        locationId = (Integer) in.readValue(Integer.class.getClassLoader());
        checkInDate = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startDateLocal = in.readString();
        endDateLocal = in.readString();
        timezone = in.readString();
        status = in.readString();
        totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        discountCode = in.readString();
        accruedPoints = (Integer) in.readValue(Integer.class.getClassLoader());
        redeemedPoints = (Integer) in.readValue(Integer.class.getClassLoader());
        transactionDate = in.readString();
        title = in.readString();
        subTitle = in.readString();
    }

    public static final Creator<MReservationRecord> CREATOR = new Creator<MReservationRecord>() {
        @Override
        public MReservationRecord createFromParcel(Parcel source) {
            return new MReservationRecord(source);
        }

        @Override
        public MReservationRecord[] newArray(int size) {
            return new MReservationRecord[size];
        }
    };
}
