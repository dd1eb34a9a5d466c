/*
 * Drives the provider screen against the data repository with a fixed access token and consumer
 * id. A disconnect turns the progress bar on and calls the API. On success it reloads the profile,
 * shows it and then reveals the content; on any failure it hides the progress bar and shows a
 * toast. onProvidersLoaded forwards a list straight to the view.
 */
package provider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiService;
import app.api.DataRepository;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.MProvider;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ProviderPresenter extends BasePresenter<ProviderView> implements ViewLifecycleAware {

    public final DataRepository api;
    public final String accessToken;
    public final String consumerId;

    public ProviderPresenter(ProviderView view, DataRepository api, String accessToken, String consumerId) {
        this.view = view;
        this.api = api;
        this.accessToken = accessToken;
        this.consumerId = consumerId;
    }

    /**
     * Reached only from a successful disconnect, so the progress bar turned on there stays visible
     * until one of these callbacks turns it off.
     */
    private void loadProfile() {
        if (view == null) return;


        // Requests the consumer's profile with membership and vehicles included; both flags are
        // sent as the string "true".
        final Map<String, String> queryMap = new HashMap<>();
        {
            queryMap.put("consumerId",consumerId);
            queryMap.put("includeMembership", String.valueOf(true));
            queryMap.put("includeVehicles", String.valueOf(true));
        }

        api.getProfile(accessToken, queryMap, new ApiService.Callback<MProfile>() {
            @Override
            public void onSuccess(MProfile data) {
                // Each callback checks view again because it runs after the request, and it does
                // nothing if view has become null by then.
                if (view == null) return;
                view.setProgressBar(false);
                view.showProfile(data);
                view.showContent();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int msgResId) {
                if (view == null) return;
                view.setProgressBar(false);
                // Network failures arrive as a string resource id, which is resolved through the
                // view's context before it is shown.
                view.showToast(view.getContext().getString(msgResId));
            }
        });
    }

    public void disconnect(MProvider provider) {
        disconnectProvider(provider);
    }

    /**
     * Calls the api to disconnect a provider.
     */
    public final void disconnectProvider(MProvider provider) {
        if (view == null) return;
        // Shown before the request; success leaves it on for the follow-up profile load.
        view.setProgressBar(true);
        api.disconnectProvider(accessToken, consumerId, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (view == null) return;
                loadProfile();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showToast(error.getMessage());
            }

            @Override
            public void onNetworkFailure(int msgResId) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(msgResId));
            }
        });
    }

    public void onProvidersLoaded(List<MProvider> providers) {
        if (view == null) return;
        view.showProviders(providers);
    }


}
