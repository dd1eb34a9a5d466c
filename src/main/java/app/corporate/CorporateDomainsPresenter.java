/*
 * Loads the allowed corporate email domains through the repository and checks entered emails
 * against that list, reporting each outcome to the attached view. loadDomains turns progress on;
 * on success it stores the list, notifies the listener and asks the view to show content, and on
 * failure it hides loading and shows a toast. The stored list is shared by every check, and until
 * it arrives, checks that reach the domain step report that no domains are available. A domain
 * matches when a Domain built from the text after the at sign is found by the list's indexOf, so
 * matching follows Domain's equals.
 */
package app.corporate;

import app.api.ApiService;
import app.api.DataRepository;
import app.config.ApiConfig;
import app.helpers.ValidationUtils;

import mp.wallypark.controllers.constants.NumericEnums;
import mp.wallypark.data.modal.MCorporateDomains;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class CorporateDomainsPresenter extends BasePresenter<CorporateDomainsView> implements ViewLifecycleAware {
    public final DataRepository repository;
    public MCorporateDomains domains;
    public CorporateDomainsCallback listener;

    public CorporateDomainsPresenter(CorporateDomainsView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public MCorporateDomains getDomains() {
        return domains;
    }

    public void loadDomains() {
        if (ValidationUtils.isNull(view)) {
            return;
        }
        view.setProgressBar(true);
        repository.getCorporateDomains(ApiConfig.getAuthToken(), new ApiService.Callback<MCorporateDomains>() {
            @Override
            public void onSuccess(MCorporateDomains result) {
                // The response can arrive after the view field has become null, so all UI work is
                // skipped then.
                if (view == null) {
                    return;
                }
                setDomains(result);
                view.showContent();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int messageResId) {
                if (view == null) {
                    return;
                }
                view.hideLoading();
                view.showToast(view.getContext().getString(messageResId));
            }
        });
    }

    /**
     * The listener is called without a null check, so setListener must run before a load succeeds.
     * Progress is cleared first, and the view shows the domains only after the listener has seen
     * them.
     */
    public void setDomains(MCorporateDomains domains) {
        view.setProgressBar(false);
        this.domains = domains;
        listener.onDomainsLoaded(domains);
        view.showDomains();
    }

    public void setListener(CorporateDomainsCallback listener) {
        this.listener = listener;
    }

    /**
     * Runs checkEmail in non-custom mode, so a well-formed email clears the error once domains are
     * loaded, without any domain lookup.
     */
    public void validateEmail(String newEmail) {
        checkEmail(newEmail, null, -1, false);
    }

    public void checkEmail(String newEmail, String oldEmail, int requestCode, boolean isCustom) {
        if (ValidationUtils.isEmpty(newEmail)) {
            if (isCustom) {
                String mailForMessage = ValidationUtils.isNotEmpty(oldEmail) ? oldEmail : "";
                view.showEmailMessage(mailForMessage);
            } else {
                view.showEmptyEmailError();
            }
        } else if (ValidationUtils.isInvalidEmail(newEmail)) {
            view.showErrorMessage(NumericEnums.ValidationError.VALIDATION_INVALID);
        } else if (ValidationUtils.isNull(this.domains)) {
            view.showNoDomainsError();
        } else if (isCustom) {
            if (!ValidationUtils.isNull(oldEmail) && newEmail.equalsIgnoreCase(oldEmail)) {
                view.clearEmailError();
                return;
            }
            checkDomainAllowed(newEmail);
        } else {
            view.clearEmailError();
        }
    }

    /**
     * An empty email counts as valid only when exceptionEmail is non-empty. A well-formed email is
     * valid only if its domain is in the loaded list.
     */
    public void updateEmailValidity(String email, String exceptionEmail) {
        if (ValidationUtils.isEmpty(email)) {
            view.setEmailValid(ValidationUtils.isNotEmpty(exceptionEmail));
        } else if (ValidationUtils.isInvalidEmail(email)) {
            view.setEmailValid(false);
        } else if (ValidationUtils.isNull(this.domains)) {
            view.showNoDomainsError();
        } else {
            MCorporateDomains.Domain sampleDomain = new MCorporateDomains.Domain();
            sampleDomain.setEmailDomain(email.substring(email.indexOf("@") + 1));
            int i = this.domains.getDomains().indexOf(sampleDomain);
            view.setEmailValid(-1 < i);
        }
    }

    /**
     * Assumes the domain list is loaded, which checkEmail verifies before calling. A hit reports
     * the success code, and a miss reports domain not found.
     */
    public final void checkDomainAllowed(String email) {
        MCorporateDomains.Domain sampleDomain = new MCorporateDomains.Domain();
        sampleDomain.setEmailDomain(email.substring(email.indexOf("@") + 1));
        int i = this.domains.getDomains().indexOf(sampleDomain);

        if (-1 < i) {
            view.showErrorMessage(NumericEnums.ValidationError.VALIDATION_SUCCESS);
        } else {
            view.showDomainNotFound();
        }
    }
}
