/*
 * Represents a saved payment card. The vault id, credit type id and last four digits come from
 * JSON, while cardName, selection, expansion, the focused view and isCardTypesPresent are local
 * fields set by callers. The list row type depends on whether a credit type id is present.
 * Parcelling carries all of these except the extra JSON map, encoding the tri-state flag and the
 * nullable Integers as bytes. Equality and hashing look only at the last four digits, so two cards
 * count as equal when those match even if other fields differ.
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

import java.util.HashMap;
import java.util.Map;

import mp.wallypark.controllers.globalInterface.AdapterTypes;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "ConsumerPaymentVaultId",
        "CreditTypeId",
        "LastFourDigits"
})
public class MCards implements Parcelable, AdapterTypes {

    @JsonIgnore
    private final Map<String, Object> additionalProperties = new HashMap<>();
    @JsonProperty("ConsumerPaymentVaultId")
    private String consumerPaymentVaultId;
    @JsonProperty("CreditTypeId")
    private Integer creditTypeId;
    @JsonProperty("LastFourDigits")
    private String lastFourDigits;
    private String cardName;
    // Local state with no JSON annotation. A card starts unselected and collapsed, with
    // focusedView at -1 and isCardTypesPresent null, which the Parcel keeps as a separate third
    // value.
    private boolean isSelected = false;
    private boolean isExpanded = false;
    private Integer focusedView = -1;
    private Boolean isCardTypesPresent = null;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public int getFocusedView() {
        return focusedView;
    }

    public void setFocusedView(Integer focusedView) {
        this.focusedView = focusedView;
    }

    public MCards() { }

    @JsonProperty("ConsumerPaymentVaultId")
    public String getConsumerPaymentVaultId() { return consumerPaymentVaultId; }

    @JsonProperty("CreditTypeId")
    public Integer getCreditTypeId() {
        return creditTypeId;
    }

    @JsonProperty("LastFourDigits")
    public String getLastFourDigits() {
        return lastFourDigits;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonProperty("ConsumerPaymentVaultId")
    public void setConsumerPaymentVaultId(String consumerPaymentVaultId) {
        this.consumerPaymentVaultId = consumerPaymentVaultId;
    }

    @JsonProperty("CreditTypeId")
    public void setCreditTypeId(Integer creditTypeId) {
        this.creditTypeId = creditTypeId;
    }

    @JsonProperty("LastFourDigits")
    public void setLastFourDigits(String lastFourDigits) {
        this.lastFourDigits = lastFourDigits;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }

    public String getCardName() { return cardName; }

    public void setCardName(String cardName) { this.cardName = cardName; }

    @Override
    public int getListItemType() {
        // Returns 2 when ValidationUtils.isEmpty reports the credit type id empty, otherwise 1.
        return ValidationUtils.isEmpty(getCreditTypeId()) ? 2 : 1;
    }

    public Boolean getCardTypesPresent() {
        return isCardTypesPresent;
    }

    public void setCardTypesPresent(Boolean isCardTypesPresent) {
        this.isCardTypesPresent = isCardTypesPresent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // 2 marks an unset isCardTypesPresent
        if (isCardTypesPresent == null)
            parcel.writeByte((byte) 2);
        else parcel.writeByte((byte) (isCardTypesPresent ? 1 : 0));
        // Nullable Integers use a presence byte, 0 for null or 1 followed by the int; a
        // creditTypeId of 3 writes 1 then 3.
        if (creditTypeId == null)
            parcel.writeByte((byte) 0);
        else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(creditTypeId);
        }
        parcel.writeString(lastFourDigits);
        parcel.writeString(cardName);
        parcel.writeString(consumerPaymentVaultId);
        // Plain booleans need no null marker, so each is a single 1 or 0 byte.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeByte((byte) (isExpanded ? 1 : 0));
        if (focusedView == null)
            parcel.writeByte((byte) 0);
        else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(focusedView);
        }
    }

    public MCards (Parcel in) {
        byte active = in.readByte();
        // Decodes the tri-state byte: 2 gives null, 0 gives false and any other value gives true.
        isCardTypesPresent = active == 2 ? null : active != 0;
        // The remaining reads follow the order of writeToParcel exactly: the credit type flag and
        // value, the three strings, the two booleans, then focusedView's flag and value.
        if (in.readByte() == 0)
            creditTypeId = null;
        else creditTypeId = in.readInt();
        lastFourDigits = in.readString();
        cardName = in.readString();
        consumerPaymentVaultId = in.readString();
        isSelected = in.readByte() != 0;
        isExpanded = in.readByte() != 0;
        if (in.readByte() == 0)
            focusedView = null;
        else focusedView = in.readInt();
    }

    public static final Creator<MCards> CREATOR = new Creator<MCards>() {
        @Override
        public MCards createFromParcel(Parcel in) {
            return new MCards(in);
        }

        @Override
        public MCards[] newArray(int size) {
            return new MCards[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MCards)) return false;
        MCards objDetail = (MCards) obj;
        String digits = getLastFourDigits();
        // Compares the last four digits alone, allowing for null: two cards with null digits are
        // equal, and null never equals a non-null value.
        return digits == null ? objDetail.getLastFourDigits() == null
                : digits.equals(objDetail.getLastFourDigits());
    }

    @Override
    public int hashCode() {
        String digits = getLastFourDigits();
        // Hashes the same single field that equals compares, using 0 for null, so equal cards
        // always share a hash code in sets and maps.
        return digits == null ? 0 : digits.hashCode();
    }

    public void setFocusedView(int focusedView) {
        // An int overload of the Integer setter above; the value is boxed into the same field.
        this.focusedView = focusedView;
    }
}
