/*
 * Validates an Expensify email, submits it for the consumer through the repository, and on success
 * reloads the profile with membership and vehicles so the view can show it. The progress bar turns
 * on at submission and stays on through the reload. It is cleared only when the reload finishes or
 * either request fails. The auth token and consumer id are fixed at construction and sent with
 * both requests, and every callback first checks that the view is still there.
 */
package app.profile2;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ProfilePresenter extends BasePresenter<ProfileView> implements ViewLifecycleAware {
    public final DataRepository repository;
    public final String authToken;
    public final String consumerId;

    public ProfilePresenter(ProfileView view,
                            DataRepository repository,
                            String authToken,
                            String consumerId) {
        this.view = view;
        this.repository = repository;
        this.consumerId = consumerId;
        this.authToken = authToken;
    }

    public void checkAndSubmitEmail(String mail) {
        if (view == null) {
            return;
        }
        // Blankness is tested on the raw text and the format on the trimmed text, yet the
        // untrimmed string is what gets submitted.
        if (ValidationUtils.isBlank(mail)) {
            view.showValidationError(NumericEnums.ValidationError.VALIDATION_EMPTY); // mail empty
        } else if (ValidationUtils.isInvalidEmail(mail.trim())) {
            view.showValidationError(NumericEnums.ValidationError.VALIDATION_INVALID); // mail invalid
        } else {
            submitExpensifyEmail(mail);
        }
    }

    public final void submitExpensifyEmail(final String email) {
        if (view == null) {
            return;
        }
        view.setProgressBar(true);

        Map<String, String> emailInput = new HashMap<>();
        // The request body carries the email and consumer id under these exact keys.
        emailInput.put("ExpensifyEmail", email);
        emailInput.put("ConsumerId", consumerId);

        repository.addProvider(authToken, emailInput, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String result) {
                if (ValidationUtils.isNull(view)) {
                    return;
                }

                // Progress is left on here because reloadProfile clears it when the profile
                // request ends.
                reloadProfile();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }

                view.setProgressBar(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageResId) {
                if (view == null) {
                    return;
                }

                // A network failure here only clears progress, whereas the reload path also shows
                // the message text.
                view.setProgressBar(false);
            }
        });
    }


    public final void reloadProfile() {
        if (view == null) {
            return;
        }
        Map<String, String> input = new HashMap<>();
        // The profile query asks for membership and vehicles by sending the string "true" for each
        // flag.
        input.put("consumerId", consumerId);
        input.put("includeMembership", String.valueOf(true));
        input.put("includeVehicles", String.valueOf(true));

        repository.getProfile(authToken, input, new ApiService.Callback<MProfile>() {
            @Override
            public void onSuccess(MProfile result) {
                if (view == null) {
                    return;
                }
                // The view receives the profile before the ready signal, and progress is cleared
                // last.
                view.showProfile(result);
                view.onProfileReady();
                view.setProgressBar(false);
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }
                view.setProgressBar(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageResId) {
                if (view == null) {
                    return;
                }
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(messageResId));
            }
        });
    }
}
