/*
 * Screen contract for token verification results and the validation result codes for email,
 * password and confirmation.
 */
package app.verify;

import mp.wallypark.utility.mvp.MvpView;

public interface TokenView extends MvpView {

    void onTokenVerified();

    void onTokenInvalid();

    void showEmailError(int err_email);

    void showPasswordError(int err_pass);

    void showConfirmError(int err_confirm);
}
