/*
 * Holds the state of a reservation being built: arrival and departure dates and times as strings,
 * several flags, a selected index and the related rate, location, promo, card and channel-list
 * models. Every field is public and also has a getter and setter, so callers can change state
 * either way. The class implements Parcelable so a whole reservation can be written to a Parcel
 * and rebuilt from it. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order, or values land in the wrong fields on restore.
 */
package mp.wallypark.ui.dashboard.home.create_reservation;

import android.os.Parcel;
import android.os.Parcelable;

import mp.wallypark.data.modal.MCards;
import mp.wallypark.data.modal.MChannelList;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MPromo;
import mp.wallypark.data.modal.MRates;

public class MCreateReservation implements Parcelable {

    /**
     * Clears every model reference and sets selectedIndex to -1 rather than 0. The boolean flags
     * start false and the date and time strings start null by Java defaults.
     */
    public MCreateReservation() {
        promo = null;
        selectedIndex = -1;
        rateResult = null;
        cards = null;
        findWallyPark=null;
        channelList = null;

    }

    public MPromo promo;


    public void setDepartureSelected(boolean departureSelected) {
        this.departureSelected = departureSelected;
    }

    public void setCards(MCards cards) {
        this.cards = cards;
    }

    public void setFindWallyPark(MFindWallyPark findWallyPark) {
        this.findWallyPark = findWallyPark;
    }

    public void setRateResult(MRates.Result rateResult) {
        this.rateResult = rateResult;
    }

    /**
     * Public, so it can be changed directly as well as through setSelectedIndex.
     */
    public int selectedIndex ;

    public String getDepartureDate() {
        return departureDate;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public MChannelList getChannelList() {
        return channelList;
    }

    public MPromo getPromo() {
        return promo;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public MCards getCards() {
        return cards;
    }

    public MFindWallyPark getFindWallyPark() {
        return findWallyPark;
    }

    public MRates.Result getRateResult() {
        return rateResult;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isArrivalSelected() {
        return arrivalSelected;
    }

    public boolean isDepartureSelected() {
        return departureSelected;
    }

    /**
     * Each of these may be null; writeToParcel uses writeValue, which records null, so a partly
     * filled reservation still parcels.
     */
    public MRates.Result rateResult ;
    public MCards cards ;
    public MFindWallyPark findWallyPark ;

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setDiscounted(boolean discounted) {
        this.discounted = discounted;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setChannelList(MChannelList channelList) {
        this.channelList = channelList;
    }

    public void setPromo(MPromo promo) {
        this.promo = promo;
    }

    /**
     * All four flags and the four date and time strings are left at Java defaults (false, null)
     * until a setter or the Parcel constructor fills them.
     */
    public boolean arrivalSelected,departureSelected ;
    public MChannelList channelList ;
    public String arrivalDate,departureDate,arrivalTime ,departureTime ;
    public boolean discounted,confirmed;

    /**
     * Returns 0, which reports that no file descriptors are in the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the int, four flag bytes, four strings, then five values. Each boolean
        // becomes byte 1 or 0, because Parcel is written here with bytes rather than booleans.
        dest.writeInt(this.selectedIndex);
        dest.writeByte(this.discounted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.arrivalSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.departureSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.confirmed ? (byte) 1 : (byte) 0);
        dest.writeString(this.arrivalDate);
        dest.writeString(this.departureDate);
        dest.writeString(this.arrivalTime);
        dest.writeString(this.departureTime);
        // writeValue writes a type tag before each object, so null survives the round trip. Each
        // model must be a type Parcel.writeValue can marshal, or this throws at runtime.
        dest.writeValue(this.rateResult);
        dest.writeValue(this.findWallyPark);
        dest.writeValue(this.promo);
        dest.writeValue(this.cards);
        dest.writeValue(this.channelList);
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public void setArrivalSelected(boolean arrivalSelected) {
        this.arrivalSelected = arrivalSelected;
    }

    /**
     * Reads back in the exact order of writeToParcel. Any non-zero byte becomes true, so 1 maps to
     * true and 0 maps to false.
     */
    public MCreateReservation(Parcel in) {
        this.selectedIndex = in.readInt();
        this.discounted = in.readByte() != 0;
        this.arrivalSelected = in.readByte() != 0;
        this.departureSelected = in.readByte() != 0;
        this.confirmed = in.readByte() != 0;
        this.arrivalDate = in.readString();
        this.departureDate = in.readString();
        this.arrivalTime = in.readString();
        this.departureTime = in.readString();
        // Each model's class loader is passed so readValue can rebuild Parcelable values of that
        // class. If the write and read orders ever drift apart, these casts fail with
        // ClassCastException.
        this.rateResult = (MRates.Result) in.readValue(MRates.Result.class.getClassLoader());
        this.findWallyPark = (MFindWallyPark) in.readValue(MFindWallyPark.class.getClassLoader());
        this.promo = (MPromo) in.readValue(MPromo.class.getClassLoader());
        this.cards = (MCards) in.readValue(MCards.class.getClassLoader());
        this.channelList = (MChannelList) in.readValue(MChannelList.class.getClassLoader());
    }

    /**
     * Static CREATOR field that the Parcelable mechanism uses to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<MCreateReservation> CREATOR = new Creator<MCreateReservation>() {
        @Override
        public MCreateReservation createFromParcel(Parcel source) {
            return new MCreateReservation(source);
        }

        @Override
        public MCreateReservation[] newArray(int size) {
            return new MCreateReservation[size];
        }
    };


}
