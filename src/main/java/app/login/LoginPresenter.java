package app.login;

import android.content.Context;
import android.util.Pair;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;
import config.ApiConfig;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;

/**
 * Login with e-mail and password, the remembered login and the touch ID state. The password of
 * the last login is kept so that a remembered or touch ID login can fill it in again.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    public final DataRepository repository;
    public String password;

    public LoginPresenter(LoginView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /** Checks the e-mail: 250 empty, 252 not an e-mail address, 253 valid. */
    public void validatePassword(String email) {
        if (ValidationUtils.isEmpty(email)) {
            view.setPasswordError(NumericEnums.ValidationError.VALIDATION_EMPTY);
        } else if (ValidationUtils.isInvalidEmail(email)) {
            view.setPasswordError(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else {
            view.setPasswordError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        }
    }

    /** Checks the password: 250 empty, 253 otherwise. */
    public void verifyPassword(String password) {
        view.setEmailError(ValidationUtils.isEmpty(password) ? NumericEnums.ValidationError.VALIDATION_EMPTY : NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    public void login(final Context context, String email, final String password) {
        if (view == null) return;
        view.setProgressBar(true);
        repository.login(ApiConfig.getApi(), email, password, new ApiService.Callback<MLogin>() {
            @Override
            public void onSuccess(MLogin data) {
                if (view == null) return;
                view.setProgressBar(false);
                if (!data.getActive()) {
                    view.clearInputs();
                    view.showInvalidLogin();
                } else {
                    LoginPresenter.this.password = password;
                    repository.putBoolean(RestConstants.SF_LOGOUT, false);
                    view.navigateToHome();
                    view.openDashboard(data);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.clearInputs();
                if ("Authentication Failed.".equalsIgnoreCase(error.getMessage())) {
                    view.showAuthenticationFailed();
                } else {
                    view.showToast(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int msgId) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(msgId));
                view.clearInputs();
            }
        });
    }

    /** Ends the stored session, so the next start asks for a login. */
    public void logOut() {
        repository.putBoolean(RestConstants.SF_LOGOUT, true);
    }

    /**
     * Stores the session, the toggles and, when remember me or touch ID is on, the e-mail and
     * password of this login; otherwise the stored ones are dropped.
     */
    public void saveSession(String token, String consumerId, Boolean nonPrepaid, String email, boolean remember, boolean touch) {
        repository.putString(RestConstants.SF_TOKEN, token);
        repository.putString(RestConstants.SF_CONSUMERID, consumerId);
        repository.putBoolean(RestConstants.SF_MUST_BE_NON_PREPAID, Boolean.TRUE.equals(nonPrepaid));
        repository.putBoolean(RestConstants.SF_REMEMBER, remember);
        repository.putBoolean(RestConstants.SF_TOUCH, touch);
        boolean keep = remember || touch;
        repository.putString("Email", keep ? email : null);
        repository.putString("Password", keep ? password : null);
    }

    /** The side padding of the form, 13% of the screen width. */
    public void updateProgress(int width) {
        view.setHorizontalPadding((13 * width) / 100);
    }

    /** Brings back the remembered e-mail and password and both toggles. */
    public void loadSavedState() {
        boolean remember = repository.getBoolean(RestConstants.SF_REMEMBER);
        if (remember) {
            Pair<String, String> credentials = repository.getCredentials();
            view.setCredentials(credentials.first, credentials.second);
        }
        view.setRememberMe(remember);
        view.setTouchIdEnabled(repository.getBoolean(RestConstants.SF_TOUCH));
    }

    /** After a matched fingerprint: the stored login is filled in, or there is none to use. */
    public void showSavedLoginState() {
        Pair<String, String> credentials = repository.getCredentials();
        if (ValidationUtils.isEmpty(credentials.first) || ValidationUtils.isEmpty(credentials.second)) {
            view.showEmptyLogin();
        } else {
            view.setCredentials(credentials.first, credentials.second);
            view.showRememberedLogin();
        }
    }
}
