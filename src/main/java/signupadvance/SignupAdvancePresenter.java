/*
 * Serves the second sign-up page. It fetches the location list through the DataRepository and
 * keeps it, so the page can be restored without another request. restoreState reuses a saved list
 * and refills the picked location's text, and falls back to loadLocations when nothing was saved.
 * Each field check answers through its own view callback with a ValidationError code.
 */
package signupadvance;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;
import config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;

/**
 * Loads the home locations and checks the second sign-up page: location, phone, password,
 * confirmation, then whether the two passwords match.
 */
public class SignupAdvancePresenter extends BasePresenter<SignupAdvanceView> {

    public final DataRepository repository;
    public ArrayList<MFindWallyPark> locations;

    public SignupAdvancePresenter(SignupAdvanceView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /** The side padding of the page, 13% of the screen width. */
    public void setScreenWidth(int width) {
        // Integer arithmetic truncates: a 1080-pixel width gives 14040 / 100 = 140.
        view.setHorizontalPadding((13 * width) / 100);
    }

    public void loadLocations() {
        if (view == null) return;
        view.setProgressBar(true);
        repository.findParkingLots(ApiConfig.getApi(), new ApiService.Callback<List<MFindWallyPark>>() {
            @Override
            public void onSuccess(List<MFindWallyPark> list) {
                if (view == null) return;
                // Copied into an ArrayList, the type getSavedLocations and restoreState work with.
                locations = new ArrayList<>(list);
                view.setProgressBar(false);
                view.showLocations(locations);
            }

            @Override
            public void onFailure(MError error) {
                // On failure, locations keeps its previous value, so if no list was ever loaded, a
                // later onLocationClicked shows the fail message.
                if (view == null) return;
                view.hideLoading();
                view.showFailMessage();
            }

            @Override
            public void onNetworkFailure(int msgId) {
                if (view == null) return;
                view.hideLoading();
                view.showToast(view.getContext().getString(msgId));
            }
        });
    }

    /** Shows the saved list and the picked location again, or loads the list when none was saved. */
    public void restoreState(ArrayList<MFindWallyPark> saved, int locationId) {
        // Only a saved list that counts as empty is fetched again; otherwise no request is made.
        if (ValidationUtils.isEmpty(saved)) {
            loadLocations();
            return;
        }
        locations = saved;
        view.setProgressBar(false);
        view.showLocations(locations);
        // The loop has no break, so if ids repeat, the last match's text is the one left shown.
        for (MFindWallyPark location : locations) {
            if (location.getId() == locationId) {
                view.setLocationText(location.toString());
            }
        }
    }

    public ArrayList<MFindWallyPark> getSavedLocations() {
        return locations;
    }

    public void onLocationClicked() {
        if (ValidationUtils.isEmpty(locations)) {
            view.showFailMessage();
        } else {
            view.showLocationPopup();
        }
    }

    /** -1 means no location was picked. */
    public void checkLocation(int locationId) {
        // Any other id, including 0, counts as picked.
        view.onLocationError(-1 == locationId ? NumericEnums.ValidationError.VALIDATION_EMPTY : NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    public void checkPhone(String phone) {
        // Emptiness is checked before format, so an empty field reports EMPTY rather than INVALID.
        if (ValidationUtils.isEmpty(phone)) {
            view.onPhoneError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.isInvalidPhone(phone)) {
            view.onPhoneError(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.onPhoneError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /** A password has at least 6 characters. */
    public void checkPassword(String password) {
        view.onPasswordError(passwordCode(password));
    }

    public void checkConfirmPassword(String password) {
        // The confirmation gets the same empty and length rules as the password.
        view.onConfirmPasswordError(passwordCode(password));
    }

    /** 254 when the two differ, 253 when they match. */
    public void checkPasswords(String password, String confirmation) {
        // Exact, case-sensitive comparison; the emptiness and length checks on each field are
        // separate calls.
        view.onSignupSubmit(password.equals(confirmation) ? NumericEnums.ValidationError.VALIDATION_SUCCESS : NumericEnums.ValidationError.VALIDATION_MISMATCH);
    }

    private int passwordCode(String password) {
        if (ValidationUtils.isEmpty(password)) {
            return NumericEnums.ValidationError.VALIDATION_EMPTY;
        }
        // A 5-character password gives MIN_LENGTH, a 6-character one SUCCESS.
        return password.length() < 6 ? NumericEnums.ValidationError.VALIDATION_MIN_LENGTH : NumericEnums.ValidationError.VALIDATION_SUCCESS;
    }
}
