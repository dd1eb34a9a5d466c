/*
 * Holds an order date, an order number and four nullable redeemed or rewarded integers mapped from
 * JSON. It also holds a title and a running total, which are set through plain setters and are not
 * in the JSON property list. The title decides which of two list item types the object reports to
 * a recycler list. Rows sort by their parsed order date, latest first. Unknown JSON keys collect
 * in additionalProperties. The Parcelable methods carry every field except that map, in one fixed
 * order shared by writeToParcel and the Parcel constructor.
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
        "OrderDate",
        "OrderNumber",
        "PointsRedeemed",
        "ValueRedeemed",
        "PointsRewarded",
        "ValueRewarded"
})
public class MLoyalityPoints implements Comparable<MLoyalityPoints>, MRecyclerListItem, Parcelable {

    @JsonProperty("OrderDate")
    private String orderDate;
    @JsonProperty("OrderNumber")
    private Integer orderNumber;
    @JsonProperty("PointsRedeemed")
    private Integer pointsRedeemed;
    @JsonProperty("ValueRedeemed")
    private Integer valueRedeemed;
    @JsonProperty("PointsRewarded")
    private Integer pointsRewarded;
    @JsonProperty("ValueRewarded")
    private Integer valueRewarded;
    // Starts at 0 and changes only through setTotalBalance; it is parcelled but not listed among
    // the JSON properties.
    private int totalBalance = 0;
    // Whether this is empty decides the item type returned by getListItemType.
    private String title;

    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The orderDate
     */
    @JsonProperty("OrderDate")
    public String getOrderDate() {
        return orderDate;
    }

    /**
     * 
     * @param orderDate
     *     The OrderDate
     */
    @JsonProperty("OrderDate")
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * 
     * @return
     *     The orderNumber
     */
    @JsonProperty("OrderNumber")
    public Integer getOrderNumber() {
        return orderNumber;
    }

    /**
     * 
     * @param orderNumber
     *     The OrderNumber
     */
    @JsonProperty("OrderNumber")
    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * 
     * @return
     *     The pointsRedeemed
     */
    @JsonProperty("PointsRedeemed")
    public Integer getPointsRedeemed() {
        return pointsRedeemed;
    }

    /**
     * 
     * @param pointsRedeemed
     *     The PointsRedeemed
     */
    @JsonProperty("PointsRedeemed")
    public void setPointsRedeemed(Integer pointsRedeemed) {
        this.pointsRedeemed = pointsRedeemed;
    }

    /**
     * 
     * @return
     *     The valueRedeemed
     */
    @JsonProperty("ValueRedeemed")
    public Integer getValueRedeemed() {
        return valueRedeemed;
    }

    /**
     * 
     * @param valueRedeemed
     *     The ValueRedeemed
     */
    @JsonProperty("ValueRedeemed")
    public void setValueRedeemed(Integer valueRedeemed) {
        this.valueRedeemed = valueRedeemed;
    }

    /**
     * 
     * @return
     *     The pointsRewarded
     */
    @JsonProperty("PointsRewarded")
    public Integer getPointsRewarded() {
        return pointsRewarded;
    }

    /**
     * 
     * @param pointsRewarded
     *     The PointsRewarded
     */
    @JsonProperty("PointsRewarded")
    public void setPointsRewarded(Integer pointsRewarded) {
        this.pointsRewarded = pointsRewarded;
    }

    /**
     * 
     * @return
     *     The valueRewarded
     */
    @JsonProperty("ValueRewarded")
    public Integer getValueRewarded() {
        return valueRewarded;
    }

    /**
     * 
     * @param valueRewarded
     *     The ValueRewarded
     */
    @JsonProperty("ValueRewarded")
    public void setValueRewarded(Integer valueRewarded) {
        this.valueRewarded = valueRewarded;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Returns 1 when ValidationUtils.isEmpty reports that title is not empty, and 2 otherwise.
    // This lets a list adapter tell titled rows from the rest.
    @Override
    public int getListItemType() {
        return !ValidationUtils.isEmpty(title) ? 1 : 2;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(int totalBalance) {
        this.totalBalance = totalBalance;
    }

    // Parses both order dates with the pattern yyyy-MM-dd'T'HH:mm:ss, then compares the other date
    // against this one, which reverses natural order. If this entry's date is later than the
    // other's, the result is negative, so sorting a list puts the latest order first.
    @Override
    public int compareTo(MLoyalityPoints o) {
        Date firstDate = DateUtil.getInstance().parseDate(this.orderDate, "yyyy-MM-dd'T'HH:mm:ss");
        Date secondDate = DateUtil.getInstance().parseDate(o.getOrderDate(), "yyyy-MM-dd'T'HH:mm:ss");
        return secondDate.compareTo(firstDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The two strings are written first. Each nullable Integer follows as a presence byte, 0 for
    // null and 1 for present, with its int written only when present. totalBalance comes last, and
    // additionalProperties is not written.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.orderDate);
        // For example, an orderNumber of 42 writes byte 1 then int 42, while null writes only byte
        // 0. The reader must therefore check the byte before reading an int.
        if (this.orderNumber == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.orderNumber);
        }
        if (this.pointsRedeemed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pointsRedeemed);
        }
        if (this.valueRedeemed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.valueRedeemed);
        }
        if (this.pointsRewarded == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.pointsRewarded);
        }
        if (this.valueRewarded == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.valueRewarded);
        }
        dest.writeInt(this.totalBalance);
    }

    public MLoyalityPoints() {
    }

    // Mirrors writeToParcel step by step. Each ternary reads an int only after a non-zero presence
    // byte, so the stream stays aligned when a field was null.
    public MLoyalityPoints(Parcel in) {
        this.title = in.readString();
        this.orderDate = in.readString();
        this.orderNumber = in.readByte() == 0 ? null : in.readInt();
        this.pointsRedeemed = in.readByte() == 0 ? null : in.readInt();
        this.valueRedeemed = in.readByte() == 0 ? null : in.readInt();
        this.pointsRewarded = in.readByte() == 0 ? null : in.readInt();
        this.valueRewarded = in.readByte() == 0 ? null : in.readInt();
        this.totalBalance = in.readInt();
    }

    // Android calls this creator to rebuild instances and arrays from a Parcel by way of the
    // Parcel constructor.
    public static final Parcelable.Creator<MLoyalityPoints> CREATOR = new Parcelable.Creator<MLoyalityPoints>() {
        @Override
        public MLoyalityPoints createFromParcel(Parcel source) {
            return new MLoyalityPoints(source);
        }

        @Override
        public MLoyalityPoints[] newArray(int size) {
            return new MLoyalityPoints[size];
        }
    };
}
