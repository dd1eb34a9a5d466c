package splash;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.modal.MVersionData;
import mp.wallypark.data.modal.errorHandler.MError;

/**
 * Restores the saved session at start, then lets the server's app version decide whether the
 * user goes on or is offered an update.
 */
public class SplashPresenter {
    private final SplashView view;
    private final DataRepository repository;

    public SplashPresenter(SplashView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /** A stored token and consumer id restore the session, unless the user logged out. */
    public void start() {
        MLogin login = repository.getLogin();
        if (!repository.getBoolean(RestConstants.SF_LOGOUT)
                && !ValidationUtils.isEmpty(login.getAuthorizationToken())
                && !ValidationUtils.isEmpty(login.getConsumerId())) {
            view.onTokenReceived(login.getAuthorizationToken(), login.getConsumerId(), login.getMustBeNonPrepaid());
        } else {
            view.onLoginRequired();
        }
    }

    public void saveCredentials(String consumerId, String token) {
        repository.putString(RestConstants.SF_CONSUMERID, consumerId);
        repository.putString(RestConstants.SF_TOKEN, token);
    }

    /** As the home screen's check: any difference from the installed version offers the update. */
    public void checkAppVersion(String token, final String version) {
        repository.getVersionData(token, new ApiService.Callback<MVersionData>() {
            @Override
            public void onSuccess(MVersionData data) {
                if (!ValidationUtils.isEmpty(data) && !version.equalsIgnoreCase(data.getVersion())) {
                    view.onUpdateAvailable(data.isSkippable());
                } else {
                    view.onSessionReady();
                }
            }

            @Override
            public void onFailure(MError error) {
                view.showToast(error.getMessage());
                view.onLoginRequired();
            }

            @Override
            public void onNetworkFailure(int resId) {
                view.showToast(view.getContext().getString(resId));
                view.onLoginRequired();
            }
        });
    }
}
