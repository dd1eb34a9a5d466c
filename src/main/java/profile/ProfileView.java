/*
 * Declares the screen operations that ProfilePresenter calls. Setters fill form fields, the
 * set...Error methods take the validation codes the presenter computes, and the show, hide and
 * loading methods control the country, state and park pickers, progress and result messages.
 */
package profile;

import java.util.ArrayList;

import mp.wallypark.data.modal.MCountry;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MState;
import mp.wallypark.utility.mvp.MvpView;

public interface ProfileView extends MvpView {
    void setFirstName(String firstName);

    void setLastName(String lastName);

    void setAddress1(String address1);

    void setAddress2(String address2);

    void setCity(String city);

    void setState(String state);

    void setPostalCode(String postalCode);

    void setCountry(String country);

    /**
     * Receives the number already formatted by PhoneFormatter in showProfileDetails.
     */
    void setHomePhone(final String phoneNumber);

    void showCountries(final ArrayList<MCountry> countries);

    void setFirstNameError(int error);

    void setLastNameError(int error);

    void setPhoneError(int error);

    void setAddressError(int error);

    void setCityError(int error);

    void setStateError(int error);

    void setCountryError(int error);

    void setCountryError2(int error);

    void setEmailError(int error);

    void setStateNotFoundError(int error);

    /**
     * Receives the value already scaled by ProfilePresenter.updateProgress.
     */
    void setProgress(int progress);

    void showParkName(String parkName);

    void showParks(ArrayList<MFindWallyPark> parks);

    void showProfileSaved();

    void showHomeLocationChanged();

    void setCountryLoading(boolean condition);

    void setStatesLoading(boolean condition);

    void clearStates();

    void showStates(ArrayList<MState> state);

    void hideStates();

    void hideCountries();

    void showNoStates();

    void showEmptyStates();

    /**
     * Receives the profile fetched by loadProfile.
     */
    void showProfile(MProfile consumerProfile);

    void showSaveSuccess();

    /**
     * Receives the home location id passed in through applyHomeLocation.
     */
    void setHomeLocationError(int error);
}
