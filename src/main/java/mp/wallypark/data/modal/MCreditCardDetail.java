/*
 * Carries card type, number, expiry and security code as plain strings so they can be handed
 * between Android components as a Parcelable. All four fields are written and read as strings in
 * one fixed order, with no validation or formatting applied here.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

public class MCreditCardDetail implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor; newArray only allocates an empty array.
     */
    public static final Parcelable.Creator<MCreditCardDetail> CREATOR = new Parcelable.Creator<MCreditCardDetail>() {
        @Override
        public MCreditCardDetail createFromParcel(Parcel source) {
            return new MCreditCardDetail(source);
        }

        @Override
        public MCreditCardDetail[] newArray(int size) {
            return new MCreditCardDetail[size];
        }
    };
    private String cardType;
    private String cardNumber;
    /**
     * The expiry is kept as one unparsed string; its format is whatever the caller stores.
     */
    private String cardExpiryMonthYear;
    private String cardSecurityCode;

    public MCreditCardDetail() {
    }

    /**
     * Must read the four strings in the order writeToParcel writes them: type, number, expiry,
     * then security code. Reordering either side makes the values land in the wrong fields.
     */
    public MCreditCardDetail(Parcel in) {
        this.cardType = in.readString();
        this.cardNumber = in.readString();
        this.cardExpiryMonthYear = in.readString();
        this.cardSecurityCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardExpiryMonthYear() {
        return cardExpiryMonthYear;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCardSecurityCode() {
        return cardSecurityCode;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardExpiryMonthYear(String cardExpiryMonthYear) {
        this.cardExpiryMonthYear = cardExpiryMonthYear;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardSecurityCode(String cardSecurityCode) {
        this.cardSecurityCode = cardSecurityCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardType);
        dest.writeString(this.cardNumber);
        dest.writeString(this.cardExpiryMonthYear);
        dest.writeString(this.cardSecurityCode);
    }
}
