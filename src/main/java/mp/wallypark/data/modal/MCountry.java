package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;

/**
 * One entry of the country map (code key, display value). Built by hand from the raw answer, not
 * by Jackson. Two countries are equal when their display values are equal.
 */
public class MCountry implements Parcelable, CommonSpinnerItem {

    private String key;
    private String value;

    public MCountry() {
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // As with MState, the code is text (getKey), so code() cannot tell countries apart.
    @Override
    public int code() {
        return 0;
    }

    // The same list item type as MState.
    @Override
    public int getListItemType() {
        return 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MCountry)) return false;
        MCountry other = (MCountry) o;
        return value == null ? other.value == null : value.equals(other.value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    // The spinner text is the country name.
    @Override
    public String toString() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    protected MCountry(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<MCountry> CREATOR = new Creator<MCountry>() {
        @Override
        public MCountry createFromParcel(Parcel source) {
            return new MCountry(source);
        }

        @Override
        public MCountry[] newArray(int size) {
            return new MCountry[size];
        }
    };
}
