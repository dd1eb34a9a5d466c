/*
 * Verifies a password-reset token through the repository and validates the email, password and
 * confirmation fields of the same screen. verifyToken shows a progress bar and calls the
 * repository. On reply it hides the bar and reports verified, invalid or an error toast, skipping
 * view updates once the view is gone. The validate methods run synchronously, and each reports
 * exactly one result code to the view.
 */
package app.verify;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.Map;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class TokenPresenter extends BasePresenter<TokenView> implements ViewLifecycleAware {

    public final DataRepository repository;

    public TokenPresenter(
            TokenView view,
            DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void verifyToken(
            Map<String, String> body,
            String email) {
        if (view == null) {
            return;
        }

        // Writes the email argument into the caller's map under "Token", so the map passed in is
        // changed; the same value is also given as the first repository argument.
        body.put("Token", email);
        view.setProgressBar(true);
        repository.resetPassword(email, body, new ApiService.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean s) {
                if (view != null) {
                    view.setProgressBar(false);
                    // A true result means the token was accepted; false routes to the
                    // invalid-token state.
                    if (s) {
                        view.onTokenVerified();
                    } else {
                        view.onTokenInvalid();
                    }
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int errorRes) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(view.getContext().getString(errorRes));
                }
            }
        });
    }

    /**
     * Checks run in order: 250 on empty input, 252 when it is only white space, 253 otherwise.
     * Empty input never reaches the second check.
     */
    public void validateEmail(String email) {
        // The empty check runs first and returns, so the format check only sees non-empty input.
        if (ValidationUtils.isEmpty(email)) {
            view.showEmailError(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }

        if (!ValidationUtils.isValid(email)) {
            view.showEmailError(NumericEnums.ValidationError.VALIDATION_INVALID);
            return;
        }

        view.showEmailError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }

    /**
     * Compares with String.equals, so confirm must not be null, while password may be.
     */
    public void validateConfirmation(String confirm, String password) {
        // Case counts, so values that differ only in letter case do not match. Gives 253 on a match
        // and 254 otherwise.
        if (confirm.equals(password)) {
            view.showConfirmError(NumericEnums.ValidationError.VALIDATION_SUCCESS);

        } else {
            view.showConfirmError(NumericEnums.ValidationError.VALIDATION_MISMATCH);
        }
    }

    public void validatePassword(String passwordToken) {

        // Uses the same empty-then-format order as email validation, with the same ValidationUtils
        // format check.
        if (ValidationUtils.isEmpty(passwordToken)) {
            view.showPasswordError(NumericEnums.ValidationError.VALIDATION_EMPTY);
            return;
        }


        if (!ValidationUtils.isValid(passwordToken)) {
            view.showPasswordError(NumericEnums.ValidationError.VALIDATION_INVALID);
            return;
        }

        view.showPasswordError(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }
}
