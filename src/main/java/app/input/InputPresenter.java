/*
 * Runs an email password-reset screen: validateInput maps the typed email to one validation code
 * on the view, and sendRequest sends the reset request through the repository. sendRequest turns
 * the progress indicator on before the call, and each of the three callback outcomes turns it off
 * again. The view field is shared state that may be detached while the request is in flight, so
 * every callback checks it again before touching the screen.
 */
package app.input;

import android.content.Context;

import app.api.ApiService;
import app.api.DataRepository;
import app.config.ApiConfig;
import app.helpers.ValidationUtils;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.errorHandler.MError;

import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class InputPresenter extends BasePresenter<InputView> implements ViewLifecycleAware {

    public final DataRepository api;

    public InputPresenter(InputView view, DataRepository dataRepository) {
        this.view = view;
        this.api = dataRepository;
    }

    public void sendRequest(Context context, String email) {
        // With no attached view the request is never sent, so no callback can fire for a screen
        // that is already gone.
        if (view == null)
            return;

        view.setProgressBar(true);
        api.sendResetPassword(ApiConfig.getBaseUrl(), email, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                // The callback can arrive after the view is detached, so the screen is touched
                // only while it is still attached.
                if (view != null) {
                    view.setProgressBar(false);
                    view.showSuccess();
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
            public void onNetworkFailure(int errorCode) {
                if (view != null) {
                    view.setProgressBar(false);
                    // The network failure code is a string resource id, resolved through the
                    // view's context into the toast text.
                    view.showToast(view.getContext().getString(errorCode));
                }
            }
        });
    }

    /**
     * Reports exactly one code and expects an attached view. Empty is checked before invalid, so
     * an empty email gives 250, never 252; 253 means both checks passed.
     */
    public void validateInput(String email) {
        if (ValidationUtils.isEmpty(email))
            view.showErrorCode(NumericEnums.ValidationError.VALIDATION_EMPTY);

        else if (ValidationUtils.isInvalid(email))
            view.showErrorCode(NumericEnums.ValidationError.VALIDATION_INVALID);

        else
            view.showErrorCode(NumericEnums.ValidationError.VALIDATION_SUCCESS);
    }
}
