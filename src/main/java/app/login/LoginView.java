package app.login;

import mp.wallypark.data.modal.MLogin;
import mp.wallypark.utility.mvp.MvpView;

/**
 * The login screen. The check of the e-mail answers on setPasswordError and the check of the
 * password on setEmailError, each with a code 250 to 254; 253 moves on.
 */
public interface LoginView extends MvpView {
    void openDashboard(MLogin login);

    void setCredentials(String email, String password);

    void setEmailError(int code);

    void setPasswordError(int code);

    void navigateToHome();

    void clearInputs();

    void showInvalidLogin();

    void showEmptyLogin();

    void setRememberMe(boolean isRemember);

    void setTouchIdEnabled(boolean isEnabled);

    void setHorizontalPadding(int padding);

    void showAuthenticationFailed();

    void showRememberedLogin();
}
