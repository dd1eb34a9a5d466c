/*
 * Collects the second signup page's phone number, passwords and home location, and hands them to
 * the parent signup fragment once a chain of checks passes. On view creation it builds a presenter
 * over the remote data repository, then either loads the location list or restores it from saved
 * state. If the load fails, a refresh image lets the user retry. Picking a location in the popup
 * sets both the field text and locationId. The parent's login-failure call starts the chain:
 * location, then phone, then password, confirmation and their match, with each success callback
 * handing the next field to the presenter and the last one building the submission map.
 */
package mp.wallypark.ui.loginSignup.register.advance;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.helpers.DialogHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.login2.LoginFailureListener;
import app.login2.UserDataListener;
import app.picker.LocationPopup;
import app.picker.PopupItemListener;

import signupadvance.SignupAdvancePresenter;
import signupadvance.SignupAdvanceView;

import java.util.ArrayList;
import java.util.HashMap;

import mp.materialviews.MaterialEditText;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.globalInterface.CommonSpinnerItem;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.loginSignup.register.SignupMainFragment;

public class SignupAdvanceChildFragment extends Fragment implements SignupAdvanceView, LoginFailureListener, View.OnClickListener, PopupItemListener {

    /**
     * Stored in onAttach and returned by getContext, so it is null before the fragment is
     * attached.
     */
    public Context context;
    /**
     * Id of the picked location; it stays -1 until a popup item is picked or a saved id is
     * restored, and it is sent as HomeLocationId.
     */
    public int locationId = -1;
    public MaterialEditText phoneNumberField;
    public MaterialEditText passwordField;
    public MaterialEditText confirmPasswordField;
    public MaterialEditText locationField;
    public ProgressBar progressBar;
    public SignupAdvancePresenter locationPresenter;
    /**
     * Created only in showLocations, so it is null until a location list has arrived;
     * dismissLocationDialog checks for that.
     */
    public LocationPopup locationDialog;
    /**
     * The parent fragment, cast in onAttach; it receives the finished signup map.
     */
    public UserDataListener signupListener;
    public ImageView failRefreshImage;

    @Override
    public void setProgressBar(boolean visible) {
        int resource;
        if (visible) {
            UiHelper.showView(progressBar);
            resource = R.string.cs_please_wait;
        } else {
            UiHelper.hideParent(progressBar.getParent());
            resource = R.string.sa_homeLocation;
        }
        setFieldHint(locationField, resource);
    }

    @Override
    public void showLocations(ArrayList<MFindWallyPark> locations) {
        // Each list received replaces the popup, which is keyed by the location field's id and
        // reports picks back to this fragment.
        locationDialog = new LocationPopup(context, locationField.getId(),
                locations, this);
        locationDialog.showTitle(UiHelper.getStringRes(context, R.string.sa_homeLoca),
                context, R.color.clp_title);

    }

    @Override
    public void onPopupItemPicked(int popupId, int position, CommonSpinnerItem item) {
        // The item is cast to MFindWallyPark, so the popup must hold only those; its id becomes
        // locationId.
        setLocationText(item.toString());
        locationId = ((MFindWallyPark) item).getId();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes the popup when the pager hides this page, so it is not left open over another
        // page.
        if (!isVisibleToUser) dismissLocationDialog();
    }

    @Override
    public void showLocationPopup() {
        // Closes any open instance first so repeated taps do not stack two popups; locationDialog
        // must already exist from showLocations.
        dismissLocationDialog();
        locationDialog.showAtViewGroup((ViewGroup) locationField.getParent(), (ViewGroup) phoneNumberField.getParent());
    }


    @Override
    public void onDestroyView() {
        // The popup is closed and the presenter is told the view is gone before the view is torn
        // down.
        dismissLocationDialog();
        locationPresenter.onViewInActive();
        super.onDestroyView();

    }

    @Override
    public void setHorizontalPadding(int value) {
        // Applies the same padding to both sides of the root layout; getView must be non-null, so
        // this works only while the view exists.
        LinearLayout rootLayout = UiHelper.findViewIn(getView(), R.id.cfa_lay_root);
        rootLayout.setPadding(value, 0, value, 0);
    }

    @Override
    public void hideLoading() {
        showLoading(false);
    }

    @Override
    public void showFailMessage() {
        // The message joins the generic failure text with the home-location label.
        showToast(UiHelper.formatJoinedResources(context, R.string.cs_fail, R.string.sa_homeLocation));
    }

    @Override
    public void onPhoneError(int result) {
        // 253 means the checked field is valid
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // The phone number passed, so the password is checked next.
            locationPresenter.checkPassword(UiHelper.getEditTextString(passwordField));
        } else {
            // Phone errors use the general field-error display, while the password fields below
            // use the required-field display.
            DialogHelper.setFieldError(context, phoneNumberField, result);
        }

    }

    @Override
    public void onPasswordError(int result) {

        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // The password passed, so the confirmation field is checked on its own next.
            locationPresenter.checkConfirmPassword(UiHelper.getEditTextString(confirmPasswordField));
        } else {
            DialogHelper.setRequiredFieldError(context, passwordField, result);
        }
    }

    @Override
    public void onConfirmPasswordError(int result) {

        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // Both fields passed separately, so now their two values are compared.
            locationPresenter.checkPasswords(UiHelper.getEditTextString(passwordField),
                    UiHelper.getEditTextString(confirmPasswordField));
        } else {
            DialogHelper.setRequiredFieldError(context, confirmPasswordField, result);
        }

    }

    @Override
    public void onLocationError(int result) {
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == result) {
            // The location is the first link in the chain; the phone number is read without its
            // input-pattern formatting before the check.
            locationPresenter.checkPhone(UiHelper.getRawPatternedText(phoneNumberField));
        } else {
            // A missing location gets a fixed select-all message instead of a message for the
            // result code.
            DialogHelper.setInvalidFieldErrorAt(context, locationField, R.string.field_select_all);
        }


    }

    @Override
    public void onSignupSubmit(int result) {
        // 254 means password and confirmation differ
        if (NumericEnums.ValidationError.VALIDATION_MISMATCH == result) {
            DialogHelper.setPasswordMatchError(context, confirmPasswordField,
                    result, R.string.sa_password_confPassword);

        } else {
            // Any result other than a mismatch counts as success and builds the request map with
            // these four keys; ChannelId is always the fixed value 626.
            HashMap<String, String> data = new HashMap<>();
            data.put("Password", UiHelper.getEditTextString(passwordField));
            data.put("HomePhone", UiHelper.getRawPatternedText(phoneNumberField));
            data.put("HomeLocationId", String.valueOf(locationId));
            data.put("ChannelId", String.valueOf(626));
            signupListener.showUserData(data);

        }
    }

    public final void setFieldHint(MaterialEditText edField, int resource) {
        edField.setHint(UiHelper.getStringRes(context, resource));
    }

    /**
     * Unlike setProgressBar, this toggles the refresh image and the spinner against each other.
     * While loading, the retry image is hidden; afterwards it is shown again.
     */
    private void showLoading(boolean visible) {
        int resource;
        if (visible) {
            UiHelper.hideView(failRefreshImage);
            UiHelper.showView(progressBar);
            resource = R.string.cs_please_wait;
        } else {
            UiHelper.showView(failRefreshImage);
            UiHelper.hideView(progressBar);
            resource = R.string.sa_homeLocation;
        }
        setFieldHint(locationField, resource);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setLocationText(String location) {
        locationField.setText(location);
    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public void onClick(View v) {
        // The refresh image retries the load, showing the spinner first.
        if (R.id.crs_img_failRefresh == v.getId()) {
            showLoading(true);
            locationPresenter.loadLocations();

        } else if (R.id.cfa_sp_location == v.getId()) {
            // The keyboard is hidden before the presenter handles the tap.
            UiHelper.hideKeyboard(context);
            locationPresenter.onLocationClicked();
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        failRefreshImage = UiHelper.findViewIn(view, R.id.crs_img_failRefresh);
        failRefreshImage.setOnClickListener(this);
        progressBar = UiHelper.findViewIn(view, R.id.crs_pb_progress);
        phoneNumberField = UiHelper.findViewIn(view, R.id.cfa_ti_phoneNumber);
        passwordField = UiHelper.findViewIn(view, R.id.cfa_ti_password);
        confirmPasswordField = UiHelper.findViewIn(view, R.id.cfa_ti_confirmPassword);
        locationField = UiHelper.findViewIn(view, R.id.cfa_sp_location);
        locationField.setOnClickListener(this);

        // A new presenter is built on every view creation; onDestroyView releases it through
        // onViewInActive.
        locationPresenter = new SignupAdvancePresenter(this, DataRepository.getInstance(RemoteDataSource.getInstance(), null));
        // The screen width in pixels (the x of the size) is given to the presenter.
        locationPresenter.setScreenWidth(UiHelper.getScreenSize(this).x);

        if (savedInstanceState != null) {
            // Restores the picked id and the location list together so the list is not fetched
            // again. When onSaveInstanceState skipped them, getInt gives 0 and the list lookup
            // gives null.
            locationId = savedInstanceState.getInt("savedID");
            locationPresenter.restoreState(savedInstanceState.
                    <MFindWallyPark>getParcelableArrayList("savedData"), locationId);

        } else {
            // On first creation, locations are fetched from the remote source.
            locationPresenter.loadLocations();
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The object returned by getParentFragment() must be both a UserDataListener and a SignupMainFragment, or
        // these casts throw ClassCastException. Registering as advancePageListener lets that
        // fragment reach this page.
        signupListener = (UserDataListener) getParentFragment();
        SignupMainFragment mainFragment = ((SignupMainFragment) getParentFragment());
        mainFragment.advancePageListener = this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only when a non-empty list has been loaded, and the id is saved only
        // along with it.
        if (!ValidationUtils.isEmpty(locationPresenter.getSavedLocations())) {
            outState.putParcelableArrayList("savedData", locationPresenter.getSavedLocations());
            outState.putInt("savedID", locationId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_child_signup_advance, container, false);
    }

    private boolean isLocationDialogShowing() {
        return !ValidationUtils.isNull(locationDialog) && locationDialog.isShowing();
    }

    private void dismissLocationDialog() {
        if (isLocationDialogShowing()) locationDialog.dismiss();
    }

    @Override
    public void onLoginFailed() {
        // The parent calls this to start the validation chain, beginning with the picked location
        // id.
        locationPresenter.checkLocation(locationId);

    }


}
