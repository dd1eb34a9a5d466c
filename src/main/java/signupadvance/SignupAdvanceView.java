package signupadvance;

import java.util.ArrayList;

import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.utility.mvp.MvpView;

/**
 * The second sign-up page. Each on...Error method gets a code 250 to 254 for one field; 253 moves
 * the check on to the next field, and onSignupSubmit ends the chain.
 */
public interface SignupAdvanceView extends MvpView {
    void showLocations(ArrayList<MFindWallyPark> locations);

    void showLocationPopup();

    void setHorizontalPadding(int value);

    void hideLoading();

    void showFailMessage();

    void onPhoneError(int result);

    void onPasswordError(int result);

    void onConfirmPasswordError(int result);

    void onLocationError(int result);

    void onSignupSubmit(int result);

    void setLocationText(String location);
}
