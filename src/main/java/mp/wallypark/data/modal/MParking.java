/*
 * Models one entry of a parking list: a rate, a channel, or a status entry marked by flags such as
 * header, loading, empty or error. getListItemType turns those flags and the presence of rate data
 * into the numeric type required by AdapterTypes. Equality and hashing key on the channel id, plus
 * the rate id when the other item has rate data. The entry is parcelable together with its nested
 * models and most flags.
 */
package mp.wallypark.data.modal;

import android.os.Parcel;
import android.os.Parcelable;

import app.helpers.ValidationUtils;

import mp.wallypark.controllers.globalInterface.AdapterTypes;

public class MParking implements AdapterTypes, Parcelable {

    private MChannelList mChannelList;
    private MRates.Result mRates;
    private MFindWallyPark mSelectedLocation;
    private boolean isSelectedPromo;
    private boolean isHeader = false;
    private boolean isEWREmpty = false;
    /**
     * Starts true, so a fresh item reports the loading type until setLoading(false) is called,
     * unless header or EWREmpty is set.
     */
    private boolean isLoading = true;
    private boolean isEmpty = false;
    private boolean isError = false;
    private boolean isRateheaderConstShow;
    private boolean isRateHeaderClose;

    /**
     * Not written to the parcel, so it is false on any item rebuilt from one.
     */
    private boolean isCorporateUser = false;

    public MParking() {

    }

    @Override
    public int getListItemType() {
        // Flags are checked in a fixed precedence: header, then EWREmpty, loading, empty, error.
        // Only when none is set does rate data choose between 1 and 4. For example, an item with
        // both isLoading and isError true returns 6.
        if (isHeader)
            return 3;
        else if (isEWREmpty)
            return 7;
        else if (isLoading)
            return 6;
        else if (isEmpty)
            return 2;
        else if (isError)
            return 5;
        else if (!ValidationUtils.isNull(mRates))
            return 1;
        return 4;
    }

    public MChannelList getmChannelList() {
        return mChannelList;
    }

    public void setmChannelList(MChannelList mChannelList) {
        this.mChannelList = mChannelList;
    }

    public MRates.Result getmRates() {
        return mRates;
    }

    public void setmRates(MRates.Result mRates) {
        this.mRates = mRates;
    }

    public MFindWallyPark getmSelectedLocation() {
        return mSelectedLocation;
    }

    public void setmSelectedLocation(MFindWallyPark mSelectedLocation) {
        this.mSelectedLocation = mSelectedLocation;
    }

    public boolean isSelectedPromo() {
        return isSelectedPromo;
    }


    public void setSelectedPromo(boolean selectedPromo) {
        isSelectedPromo = selectedPromo;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public boolean isEWREmpty() {
        return isEWREmpty;
    }

    public void setEWREmpty(boolean EWREmpty) {
        isEWREmpty = EWREmpty;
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

    public boolean isCorporateUser() {
        return isCorporateUser;
    }

    public void setCorporateUser(boolean corporateUser) {
        isCorporateUser = corporateUser;
    }

    public boolean isRateheaderShow() {
        return isRateheaderConstShow;
    }

    public void setRateheaderShow(boolean rateheaderShow) {
        isRateheaderConstShow = rateheaderShow;
    }

    public boolean isRateHeaderClose() {
        return isRateHeaderClose;
    }

    public void setRateHeaderClose(boolean rateHeaderClose) {
        isRateHeaderClose = rateHeaderClose;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int hashCode() {
        int result = 53;
        // Hashes on the rate's channel id when rate data is set, otherwise on the channel list's
        // channel id. A channel id hashing to 12 gives 3 * 53 + 12 = 171, and an item with neither
        // model returns the fixed value 3.
        if (!ValidationUtils.isNull(mRates)) {
            result = 3 * result;
            result = result + (mRates.getChannelId() != null ? mRates.getChannelId().hashCode() : 0);
        }
        else {
            if (ValidationUtils.isNull(mChannelList))
                return 3;
            result = 3 * result;
            result = result + (mChannelList.getChannelId() != null ? mChannelList.getChannelId().hashCode() : 0);
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MParking)) return false;
        final MParking other = (MParking) obj;
        // The other item's rate data picks the rule. If it has rates, both items must share
        // channel id and rate id. If not, both channel lists must be set and share a channel id.
        // The ids are compared by calling equals on this item's values, so those are expected to
        // be non-null.
        if (!ValidationUtils.isNull(other.getmRates())){
            if (ValidationUtils.isNull(mRates))
                return false;
            if (mRates.getChannelId().equals(other.getmRates().getChannelId())
                    && mRates.getRateId().equals(other.getmRates().getRateId()))
                return true;
        }
        else {
            if (ValidationUtils.isNull(mChannelList))
                return false;
            if (ValidationUtils.isNull(other.getmChannelList()))
                return false;
            if (mChannelList.getChannelId().equals(other.getmChannelList().getChannelId()))
                return true;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each object's type alongside it, so null nested models also
        // round-trip. The constructor must read them in this same order.
        dest.writeValue(mChannelList);
        dest.writeValue(mRates);
        dest.writeValue(mSelectedLocation);
        dest.writeByte((byte) (isSelectedPromo ? 1 : 0));
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeByte((byte) (isEWREmpty ? 1 : 0));
        dest.writeByte((byte) (isLoading ? 1 : 0));
        dest.writeByte((byte) (isEmpty ? 1 : 0));
        dest.writeByte((byte) (isError ? 1 : 0));
        // The flag bytes follow in a fixed order that the Parcel constructor mirrors one for one.
        dest.writeByte((byte) (isRateheaderConstShow ? 1 : 0));
        dest.writeByte((byte) (isRateHeaderClose ? 1 : 0));
    }

    public MParking(Parcel in) {
        // The class loader passed to each readValue lets it locate the nested model class while
        // unmarshalling.
        mChannelList = (MChannelList) in.readValue(MChannelList.class.getClassLoader());
        mRates = (MRates.Result) in.readValue(MRates.Result.class.getClassLoader());
        mSelectedLocation = (MFindWallyPark) in.readValue(MFindWallyPark.class.getClassLoader());
        isSelectedPromo = in.readByte() != 0;
        isHeader = in.readByte() != 0;
        isEWREmpty = in.readByte() != 0;
        isLoading = in.readByte() != 0;
        isEmpty = in.readByte() != 0;
        isError = in.readByte() != 0;
        isRateheaderConstShow = in.readByte() != 0;
        isRateHeaderClose = in.readByte() != 0;
    }

    public static final Creator<MParking> CREATOR = new Creator<MParking>() {
        @Override
        public MParking createFromParcel(Parcel in) {
            return new MParking(in);
        }

        @Override
        public MParking[] newArray(int size) {
            return new MParking[size];
        }
    };


}
