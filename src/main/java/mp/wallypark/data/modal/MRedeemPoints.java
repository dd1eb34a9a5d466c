/*
 * Carries a points and value summary tied to a member identifier between JSON and Java through
 * Jackson, with no logic of its own. Every field is boxed, so a key missing from the input stays
 * null and, under NON_NULL, is left out when the object is written back. Keys without a matching
 * field go into additionalProperties through the any-setter, and the any-getter writes them back
 * as top-level keys. Unlike the receipt line item, this class is not Parcelable and keeps Object's
 * identity-based equals and hashCode.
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

/**
 * MRedeemPoints
 * ---
 * JSON model class for redeem points details
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "AccruedValue",
        "EarnedPoints",
        "RedeemedValue",
        "TotalValue",
        "PointsPerValue",
        "PointValue",
        "Adjustments",
        "RedeemedPoints",
        "TotalPointBalance",
        "MemberID",
        "ReservationAccruePoints",
        "ReservationAccrueValue",
        "TicketAccruePoints",
        "TicketAccrueValue"
})
public class MRedeemPoints {

    // Boxed like every field here, so null means the key was absent or null in the JSON, not zero.
    @JsonProperty("AccruedValue")
    private Integer accruedValue;
    @JsonProperty("EarnedPoints")
    private Integer earnedPoints;
    @JsonProperty("RedeemedValue")
    private Integer redeemedValue;
    // Double, so fractional amounts keep their decimals, unlike the Integer counts around it.
    @JsonProperty("TotalValue")
    private Double totalValue;
    @JsonProperty("PointsPerValue")
    private Integer pointsPerValue;
    @JsonProperty("PointValue")
    private Double pointValue;
    @JsonProperty("Adjustments")
    private Integer adjustments;
    @JsonProperty("RedeemedPoints")
    private Integer redeemedPoints;
    @JsonProperty("TotalPointBalance")
    private Integer totalPointBalance;
    // The only text field; Jackson matches the JSON key "MemberID" exactly, so a key spelled with
    // other casing ends up in additionalProperties instead.
    @JsonProperty("MemberID")
    private String memberID;
    // This field and the three reservation and ticket accrual fields after it are Double even
    // where the name says points, so fractional point counts are kept.
    @JsonProperty("ReservationAccruePoints")
    private Double reservationAccruePoints;
    @JsonProperty("ReservationAccrueValue")
    private Double reservationAccrueValue;
    @JsonProperty("TicketAccruePoints")
    private Double ticketAccruePoints;
    @JsonProperty("TicketAccrueValue")
    private Double ticketAccrueValue;
    // Receives every JSON key not declared above; @JsonIgnore stops the map from being serialized
    // as its own nested property.
    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<String, Object>();


    // Returns null rather than 0 when the value was not supplied, so callers doing arithmetic must
    // check before unboxing.
    @JsonProperty("AccruedValue")
    public Integer getAccruedValue() {
        return accruedValue;
    }

    @JsonProperty("AccruedValue")
    public void setAccruedValue(Integer accruedValue) {
        this.accruedValue = accruedValue;
    }

    @JsonProperty("EarnedPoints")
    public Integer getEarnedPoints() {
        return earnedPoints;
    }

    @JsonProperty("EarnedPoints")
    public void setEarnedPoints(Integer earnedPoints) {
        this.earnedPoints = earnedPoints;
    }

    @JsonProperty("RedeemedValue")
    public Integer getRedeemedValue() {
        return redeemedValue;
    }

    @JsonProperty("RedeemedValue")
    public void setRedeemedValue(Integer redeemedValue) {
        this.redeemedValue = redeemedValue;
    }

    @JsonProperty("TotalValue")
    public Double getTotalValue() {
        return totalValue;
    }

    @JsonProperty("TotalValue")
    public void setTotalValue(Double totalValue) {
        this.totalValue = totalValue;
    }

    @JsonProperty("PointsPerValue")
    public Integer getPointsPerValue() {
        return pointsPerValue;
    }

    @JsonProperty("PointsPerValue")
    public void setPointsPerValue(Integer pointsPerValue) {
        this.pointsPerValue = pointsPerValue;
    }

    @JsonProperty("PointValue")
    public Double getPointValue() {
        return pointValue;
    }

    @JsonProperty("PointValue")
    public void setPointValue(Double pointValue) {
        this.pointValue = pointValue;
    }

    @JsonProperty("Adjustments")
    public Integer getAdjustments() {
        return adjustments;
    }

    @JsonProperty("Adjustments")
    public void setAdjustments(Integer adjustments) {
        this.adjustments = adjustments;
    }

    @JsonProperty("RedeemedPoints")
    public Integer getRedeemedPoints() {
        return redeemedPoints;
    }

    @JsonProperty("RedeemedPoints")
    public void setRedeemedPoints(Integer redeemedPoints) {
        this.redeemedPoints = redeemedPoints;
    }

    // Stored as sent; nothing here checks it against the earned, redeemed or adjustment values.
    @JsonProperty("TotalPointBalance")
    public Integer getTotalPointBalance() {
        return totalPointBalance;
    }

    @JsonProperty("TotalPointBalance")
    public void setTotalPointBalance(Integer totalPointBalance) {
        this.totalPointBalance = totalPointBalance;
    }

    @JsonProperty("MemberID")
    public String getMemberID() {
        return memberID;
    }

    @JsonProperty("MemberID")
    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    @JsonProperty("ReservationAccruePoints")
    public Double getReservationAccruePoints() {
        return reservationAccruePoints;
    }

    @JsonProperty("ReservationAccruePoints")
    public void setReservationAccruePoints(Double reservationAccruePoints) {
        this.reservationAccruePoints = reservationAccruePoints;
    }

    @JsonProperty("ReservationAccrueValue")
    public Double getReservationAccrueValue() {
        return reservationAccrueValue;
    }

    @JsonProperty("ReservationAccrueValue")
    public void setReservationAccrueValue(Double reservationAccrueValue) {
        this.reservationAccrueValue = reservationAccrueValue;
    }

    @JsonProperty("TicketAccruePoints")
    public Double getTicketAccruePoints() {
        return ticketAccruePoints;
    }

    @JsonProperty("TicketAccruePoints")
    public void setTicketAccruePoints(Double ticketAccruePoints) {
        this.ticketAccruePoints = ticketAccruePoints;
    }

    @JsonProperty("TicketAccrueValue")
    public Double getTicketAccrueValue() {
        return ticketAccrueValue;
    }

    @JsonProperty("TicketAccrueValue")
    public void setTicketAccrueValue(Double ticketAccrueValue) {
        this.ticketAccrueValue = ticketAccrueValue;
    }

    // Hands out the live map, so entries that callers add are serialized as extra top-level keys.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A key seen twice keeps the last value written.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
