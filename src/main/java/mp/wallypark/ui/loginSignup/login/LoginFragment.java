/*
 * Login screen that checks email and password through a LoginPresenter, supports remember-me and
 * fingerprint login, and opens MainActivity on success. The sign button and the keyboard action
 * pass the email text to validatePassword. setPasswordError moves on to verifyPassword with the
 * password on a success code, and setEmailError calls performLogin on a success code;
 * openDashboard then saves the session and starts the dashboard. Startup is chained too:
 * onViewCreated passes the screen width to updateProgress, and setHorizontalPadding applies
 * padding and then calls loadSavedState. The touch-id toggle, a confirmation dialog, a permission
 * request and a child FingerPrintHandler fragment make up the fingerprint path, whose success asks
 * the presenter for the saved login.
 */
package mp.wallypark.ui.loginSignup.login;

import app.helpers.AnalyticsHelper;
import app.helpers.BuildVersion;
import app.helpers.ClassNameHelper;
import app.helpers.DialogHelper;
import app.helpers.FragmentNavigator;
import app.helpers.PermissionHelper;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.login.FingerprintCallback;
import app.login.LoginPresenter;
import app.login.LoginView;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.api.DataRepository;
import app.data.net.PreferenceStore;

import mp.materialviews.MaterialEditText;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.interfaces.ChangeFragment;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.loginSignup.forgetpassword.ForgetpasswordDialogFragment;
import mp.wallypark.ui.loginSignup.login.fingerPrintHandler.FingerPrintHandler;

import text.matching.PatternMatcher;

public class LoginFragment extends Fragment implements LoginView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, FingerprintCallback, DialogHelper.DialogCallback {

    /**
     * Set when signup is tapped; onFingerprintError then removes the scanner fragment instead of
     * showing the error.
     */
    public boolean isSignupRequested = false;
    public LoginPresenter presenter;
    public MaterialEditText emailField;
    public MaterialEditText passwordField;
    public ToggleButton touchIdToggle;
    public Context context;
    /**
     * The hosting activity, cast in onAttach; the activity swaps in the signup screen when
     * changeFragment is called.
     */
    public ChangeFragment changeListener;
    /**
     * Mirrors the touch-id toggle through onCheckedChanged; passed to saveSession and checked by
     * showRememberedLogin and onPositive.
     */
    public boolean isTouchIdEnabled;
    /**
     * Mirrors the remember toggle and is stored with the session in openDashboard.
     */
    public boolean isRememberChecked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        //Inflate layout
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        //Set listeners
        Button btnSignUp = UiHelper.findViewIn(view, R.id.lg_bt_signup);
        btnSignUp.setOnClickListener(this);
        Button btnSign = UiHelper.findViewIn(view, R.id.lg_bt_sign);
        btnSign.setOnClickListener(this);
        Button forgetButton = UiHelper.findViewIn(view, R.id.lg_bt_forget);
        forgetButton.setOnClickListener(this);
        touchIdToggle = UiHelper.findViewIn(view, R.id.lg_tb_loginToch);
        Drawable drawable = UiHelper.getDrawable(this, R.drawable.selector_togglebutton);
        touchIdToggle.setButtonDrawable(drawable);
        touchIdToggle.setOnCheckedChangeListener(this);
        //Set default listener and select default value
        ToggleButton rememberMeToggle = UiHelper.findViewIn(view, R.id.lg_tb_remember);
        rememberMeToggle.setButtonDrawable(UiHelper.getDrawable(this, R.drawable.selector_togglebutton));
        rememberMeToggle.setOnCheckedChangeListener(this);
        // Seeds the flag from the toggle's starting state, because the listener fires only on
        // later changes.
        isRememberChecked = rememberMeToggle.isChecked();
        //Initialize fields
        emailField = UiHelper.findViewIn(view, R.id.lg_ed_email);
        emailField.addValidator(new PatternMatcher(Patterns.EMAIL_ADDRESS));
        passwordField = UiHelper.findViewIn(view, R.id.lg_ed_password);
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts both the layout's configured IME action id and IME_NULL, the value a
                // hardware Enter key produces.
                if (actionId == getResources().getInteger(R.integer.lg_ime_id) || actionId == EditorInfo.IME_NULL) {
                    // Starts the same check as the sign button, but leaves the keyboard open.
                    presenter.validatePassword(UiHelper.getEditTextString(emailField));
                    return true;
                }
                return false;
            }
        });

        //Initialize presenter
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new LoginPresenter(this, dataRepository);
        Point dims = UiHelper.getScreenSize(this);
        // The screen width in pixels goes to the presenter first; loadSavedState is called only
        // from setHorizontalPadding.
        presenter.updateProgress(dims.x);
    }

    @Override
    public void onDestroyView() {
        // Tells the presenter the view is gone before the superclass tears it down.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lg_bt_sign:
                UiHelper.hideKeyboard(context);
                presenter.validatePassword(UiHelper.getEditTextString(emailField));
                break;

            case R.id.lg_bt_signup:
                //Set sign up button click
                isSignupRequested = true;
                // If the toggle was on, unchecking it fires onCheckedChanged, which clears
                // isTouchIdEnabled and removes the scanner fragment before the logout and screen
                // switch.
                setTouchIdEnabled(false);
                presenter.logOut();
                changeListener.changeFragment();
                break;

            case R.id.lg_bt_forget:
                //Show forget password dialog
                FragmentNavigator.showDialog(this, new ForgetpasswordDialogFragment());
                break;
        }
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host activity does not implement ChangeFragment.
        changeListener = (ChangeFragment) context;
    }

    @Override
    public Context getContext() {
        // Returns the context stored in onAttach instead of the framework's value.
        return context;
    }

    @Override
    public void openDashboard(MLogin loginInfoData) {
        //save login data
        presenter.saveSession(loginInfoData.getAuthorizationToken(), loginInfoData.getConsumerId(), loginInfoData.getMustBeNonPrepaid(), UiHelper.getEditTextString(emailField),
                isRememberChecked, isTouchIdEnabled);
        // The application object gets the authorization token as user name, the consumer id as
        // device token and the non-prepaid flag as prepaid; the check below reads the device token
        // back.
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        appGlobal.setUserName(loginInfoData.getAuthorizationToken());
        appGlobal.setDeviceToken(loginInfoData.getConsumerId());
        appGlobal.setPrepaid(loginInfoData.getMustBeNonPrepaid());
        //Start dash-board activity
        if (getActivity().getIntent().hasExtra("ConsumerId") && appGlobal.getDeviceToken().equalsIgnoreCase(getActivity().getIntent().getExtras().getString("ConsumerId"))) {
            FragmentNavigator.openActivityWithExtras(MainActivity.class, this, getActivity().getIntent().getExtras());
        } else {
            FragmentNavigator.openActivity(MainActivity.class, this);
        }
    }

    @Override
    public void setCredentials(String email, String password) {
        UiHelper.setEditText(emailField, email);
        UiHelper.setEditText(passwordField, password);
    }

    @Override
    public void setEmailError(int code) {
        // A success code starts performLogin; any other code is shown as an error on the password
        // field.
        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == code ) {
            performLogin();
        } else {
            DialogHelper.setFieldErrorWithCode(context, passwordField, code, R.string.lg_alert_val_error);
        }
    }



    @Override
    public void setPasswordError(int code) {

        if (NumericEnums.ValidationError.VALIDATION_SUCCESS == code ) {
            // A success code moves on to verifyPassword with the password text; any other code is
            // shown as an error on the email field.
            presenter.verifyPassword(UiHelper.getEditTextString(passwordField));
        } else {
            DialogHelper.setFieldErrorWithCode(context, emailField, code, R.string.lg_alert_val_error);
        }

    }

    @Override
    public void setProgressBar(boolean isActive) {
        LoaderFragment fragment = new LoaderFragment();
        if (isActive) {
            FragmentNavigator.showDialog(context, fragment);
        }else {
            FragmentNavigator.dismissDialog(context, fragment);
        }

    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void navigateToHome() {
        // Only logs an analytics event with the success suffix; nothing is shown or opened here.
        showAlert(R.string.cs_success);
    }

    @Override
    public void clearInputs() {
        // Only logs the analytics event with the failure suffix; the fields are left as they are.
        showAlert(R.string.cs_failed);
    }

    @Override
    public void showInvalidLogin() {
        showToast(UiHelper.getStringRes(context, R.string.lg_alert_unsuccessfullAttempts));
    }

    @Override
    public void showEmptyLogin() {
        DialogHelper.showMessageDialog(this, UiHelper.getStringRes(this, R.string.lg_alert_touchId_noCrediantial));
    }

    @Override
    public void setRememberMe(boolean isRemember) {
        // Looks the toggle up again from the current view, so the view must exist when this is
        // called; setChecked then fires onCheckedChanged, which updates isRememberChecked.
        ToggleButton rememberBtn = UiHelper.findViewIn(getView(), R.id.lg_tb_remember);
        rememberBtn.setChecked(isRemember);
    }

    @Override
    public void setTouchIdEnabled(boolean isEnabled) {
        // A real state change fires onCheckedChanged: turning on shows the touch-id dialog, and
        // turning off removes any scanner fragment.
        touchIdToggle.setChecked(isEnabled);
    }

    @Override
    public void setHorizontalPadding(int padding) {
        //Apply side padding to the login content, then continue loading
        View view = getView();
        LinearLayout dataContainer = UiHelper.findViewIn(view, R.id.lg_lay_loginDataContainer);
        dataContainer.setPadding(padding, 0, padding, 0);
        Button btnSignUp = UiHelper.findViewIn(view, R.id.lg_bt_signup);
        btnSignUp.setPadding(padding, 0, padding, 0);
        TextView noAccountText = UiHelper.findViewIn(view, R.id.lg_tv_noAccount);
        noAccountText.setPadding(padding, 0, 0, 0);
        // Loading saved state is the last startup step and is reached only after padding has been
        // applied.
        presenter.loadSavedState();
    }

    @Override
    public void showAuthenticationFailed() {
        showToast(UiHelper.getStringRes(context, R.string.lg_alert_error));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Maps the request code back to its enum constant; only FINGEER_PRINT is handled, and the
        // scan starts only when every requested permission was granted.
        NumericEnums.PermissionConstant permissionType = NumericEnums.PermissionConstant.fromRepresentation(requestCode);
        switch (permissionType) {
            case FINGEER_PRINT:
                if (UiHelper.allGranted(permissions, grantResults)) {
                    startFingerPrintAuth();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showRememberedLogin() {
        //Check if touch id  is also present then show dialog to login
        if (isTouchIdEnabled) {
            // Logs in automatically with the field contents only while touch id is on.
            performLogin();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.lg_tb_remember:
                isRememberChecked = isChecked;
                break;

            case R.id.lg_tb_loginToch:
                isTouchIdEnabled = isChecked;
                if (isChecked) {
                    // The dialog is given this fragment as callback and the TOUCH_ID code, which
                    // onPositive checks.
                    DialogHelper.showOptionsDialog(this, this, UiHelper.getStringRes(this, R.string.lg_alert_touchId), NumericEnums.AlertDialogCodes.TOUCH_ID.getCode());
                } else {
                    //on of touch id checkbox remove fragment if added
                    removeFingerPrintFragment();
                }
                break;
        }
    }

    @Override
    public void onPositive(int code) {
        //Request finger print
        if (isTouchIdEnabled && NumericEnums.AlertDialogCodes.TOUCH_ID.getCode() == code) {
            startFingerPrintAuth();
        }
    }

    @Override
    public void onPositiveWithData(int code, Object data) {
        //DO nothing
    }

    @Override
    public void onNegative(int code) {
        //Turn off touch id checkbox
        isTouchIdEnabled = false;
        // Unchecking an on toggle also fires onCheckedChanged, which removes any scanner fragment.
        touchIdToggle.setChecked(false);

    }

    @Override
    public void onFingerprintSucceeded(FingerprintManager.AuthenticationResult authResult) {
        //Fingerprint recognised
        presenter.showSavedLoginState();
    }

    @Override
    public void onFingerprintError(String error) {
        //finger print authentication failed
        if (!isRemoving() && !isSignupRequested) {
            showToast(error);
            isTouchIdEnabled = false;
            // Unchecking the toggle also fires onCheckedChanged, which removes the scanner
            // fragment.
            setTouchIdEnabled(false);
        } else {
            removeFingerPrintFragment();
        }

    }

    public final void performLogin() {
        // The first argument is always null here; email and password are read from the fields at
        // the moment of the call.
        presenter.login(null, UiHelper.getEditTextString(emailField), UiHelper.getEditTextString(passwordField));
    }

    public final void showAlert(@StringRes int messageSuffix) {
        // Logs an analytics event under the login key combined with the given suffix string.
        AnalyticsHelper.logEventWithSuffix(context, R.string.ae_login, messageSuffix);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void startFingerPrintAuth() {
        // The fingerprint API needs Marshmallow; on older versions the toggle is turned back off
        // and no permission is requested.
        if (!BuildVersion.isMarshmallowOrAbove()) {
            showToast(UiHelper.getStringRes(context, R.string.perm_error_fingerPrint));
            touchIdToggle.setChecked(false);
            return;
        }
        String[] permissions = new String[] {Manifest.permission.USE_FINGERPRINT};
        if (PermissionHelper.hasPermissions(this, permissions)) {
            // Start the fingerprint scanner
            FragmentNavigator.addFragment(this, new FingerPrintHandler());
        } else {
            String permissionMessage = UiHelper.formatJoinedResources(context, R.string.perm_common, R.string.perm_fingerPrint);
            // The request uses FINGEER_PRINT's code, so onRequestPermissionsResult routes the result back to
            // startFingerPrintAuth.
            PermissionHelper.requestPermissionsWithMessage(this, permissionMessage, NumericEnums.PermissionConstant.FINGEER_PRINT.getCode(), permissions);
        }
    }

    public final void removeFingerPrintFragment() {

        FragmentManager fragmentManager = getChildFragmentManager();
        // Null when no scanner fragment was added, in which case nothing changes.
        Fragment fragment = fragmentManager.findFragmentByTag(ClassNameHelper.getClassSimpleName(FingerPrintHandler.class));
        try {
            if (!ValidationUtils.isNull(fragment)) {
                isTouchIdEnabled = false;
                setTouchIdEnabled(false);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();
            }
        } catch (IllegalStateException e) {
            // commit throws IllegalStateException once the host has saved its state; the error is
            // logged and the fragment stays attached.
            Log.e("FRAGMENT ILLEGAL STATE", e.toString());
        }
    }
}
