/*
 * Models an adjustment entry read from JSON, with amount, points, membership id, a date string,
 * description and id, plus a title and subtitle set through their own setters. The title and
 * subtitle choose the list row type, and compareTo parses the date string so lists can be sorted
 * by it. The Parcelable path writes title, subtitle and every JSON field in one fixed order, and
 * the Parcel constructor reads them back in that same order, so both sides must change together.
 * Extra JSON properties live only in the map and are not parcelled.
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

import app.helpers.ValidationUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.date.DateUtil;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "Amount",
        "Points",
        "MembershipDetailsID",
        "Date",
        "Description",
        "ID"
})
public class MAdjustments implements Parcelable, MRecyclerListItem, Comparable<MAdjustments>{

    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();
    @JsonProperty("Amount")
    private Integer amount;
    @JsonProperty("Points")
    private Integer points;
    @JsonProperty("MembershipDetailsID")
    private Integer membershipDetailsID;
    @JsonProperty("Date")
    private String date;
    @JsonProperty("Description")
    private String description;
    @JsonProperty("ID")
    private Integer iD;

    // Filled through setTitle and setSubTitle; getListItemType looks only at these two fields.
    private String title;
    private String subTitle;

    public MAdjustments() {}

    @JsonProperty("Amount")
    public Integer getAmount() {
        return amount;
    }

    @JsonProperty("Points")
    public Integer getPoints() {
        return points;
    }

    @JsonProperty("MembershipDetailsID")
    public Integer getMembershipDetailsID() {
        return membershipDetailsID;
    }

    @JsonProperty("Date")
    public String getDate() {
        return date;
    }

    @JsonProperty("Description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("ID")
    public Integer getID() {
        return iD;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("Amount")
    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    @JsonProperty("Points")
    public void setPoints(Integer points) {
        this.points = points;
    }

    @JsonProperty("MembershipDetailsID")
    public void setMembershipDetailsID(Integer membershipDetailsID) {
        this.membershipDetailsID = membershipDetailsID;
    }

    @JsonProperty("Date")
    public void setDate(String date) {
        this.date = date;
    }

    @JsonProperty("Description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("ID")
    public void setID(Integer iD) {
        this.iD = iD;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public int getListItemType() {
        // A present title gives 1 whatever the subtitle holds; no title but a subtitle gives 5;
        // neither gives 2. Here "present" means ValidationUtils.isEmpty returns false. For
        // example, an empty title with a subtitle set yields 5.
        return ValidationUtils.isEmpty(title) ? ValidationUtils.isEmpty(subTitle) ? 2 : 5 : 1;
    }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSubTitle() { return subTitle; }

    public void setSubTitle(String subTitle) { this.subTitle = subTitle; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        // Each nullable Integer goes out as a presence byte, 0 for null or 1 followed by the int,
        // so null survives the trip. With amount null and points 40, the stream holds 0, then 1
        // and 40.
        if (amount == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeInt(amount);
        }
        if (points == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeInt(points);
        }
        if (membershipDetailsID == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeInt(membershipDetailsID);
        }
        // Strings need no flag, since writeString records null itself.
        dest.writeString(date);
        dest.writeString(description);
        if (iD == null)
            dest.writeByte((byte) 0);
        else {
            dest.writeByte((byte) 1);
            dest.writeInt(iD);
        }
    }

    // Newest date first
    @Override
    public int compareTo(MAdjustments obj) {
        // Both dates are parsed with the same millisecond pattern. The arguments are swapped in
        // the final compare, so when obj is later the result is positive and this entry sorts
        // after it.
        Date firstDate = DateUtil.getInstance().parseDate(getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date secondDate = DateUtil.getInstance().parseDate(obj.getDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        return secondDate.compareTo(firstDate);
    }

    // Reads in exactly the order writeToParcel writes: title, subtitle, the three flagged
    // Integers, date, description, then the flagged id. Any change to one side must be mirrored
    // here, or later fields read the wrong bytes.
    public MAdjustments(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        if (in.readByte() == 0)
            amount = null;
        else amount = in.readInt();
        if (in.readByte() == 0)
            points = null;
        else points = in.readInt();
        if (in.readByte() == 0)
            membershipDetailsID = null;
        else membershipDetailsID = in.readInt();
        date = in.readString();
        description = in.readString();
        if (in.readByte() == 0)
            iD = null;
        else iD = in.readInt();
    }

    public static final Creator<MAdjustments> CREATOR = new Creator<MAdjustments>() {
        @Override
        public MAdjustments createFromParcel(Parcel in) {
            return new MAdjustments(in);
        }

        @Override
        public MAdjustments[] newArray(int size) {
            return new MAdjustments[size];
        }
    };
}
