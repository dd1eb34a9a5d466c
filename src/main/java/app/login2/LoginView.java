/*
 * View contract that the login presenter drives. Progress, toasts and context come from MvpView,
 * and the rest report login, signup and membership outcomes.
 */
package app.login2;

import mp.wallypark.data.modal.MLogin;
import mp.wallypark.utility.mvp.MvpView;

public interface LoginView extends MvpView {
    void showAuthError();
    void onInactiveAccount();
    void onSignupSuccess(String response, String email, String password);
    void showSignupError();
    void onLoginComplete();
    void onLoginError();
    void showMemberships();
    void showNoMemberships();
    void showUser(MLogin data);
}
