/*
 * A spinner row that carries display text, an integer id reported as its code, and a row type that
 * defaults to 1. It can be passed between components as a Parcelable. The parcel holds text, id
 * and row type in that order, which the Parcel constructor reads back.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;

public class MCommon implements CommonSpinnerItem, Parcelable {

    private String text;
    private int uniqueRowId;
    private int rowtype;

    /**
     * Rows built here get row type 1 unless setRowtype changes it; the text stays null and the id
     * stays 0 until they are set.
     */
    public MCommon() {
        this.rowtype = 1;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUniqueRowId(int uniqueRowId) {
        this.uniqueRowId = uniqueRowId;
    }

    public void setRowtype(int rowtype) { this.rowtype = rowtype; }

    /**
     * Reports the same value as getUniqueRowId, so the id set through setUniqueRowId is what a
     * spinner receives as the item code.
     */
    @Override
    public int code() {
        return uniqueRowId;
    }

    public int getUniqueRowId() {
        return uniqueRowId;
    }

    @Override
    public int getListItemType() {
        return rowtype;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(uniqueRowId);
        dest.writeInt(rowtype);
    }

    public static final Parcelable.Creator<MCommon> CREATOR = new Parcelable.Creator<MCommon>() {
        @Override
        public MCommon createFromParcel(Parcel parcel) {
            return new MCommon(parcel);
        }

        @Override
        public MCommon[] newArray(int i) {
            return new MCommon[i];
        }
    };

    public MCommon(Parcel parcel) {
        this.text = parcel.readString();
        this.uniqueRowId = parcel.readInt();
        this.rowtype = parcel.readInt();
    }

    /**
     * Returns the display text, which is null if setText was never called.
     */
    @Override
    public String toString() {
        return text;
    }
}
