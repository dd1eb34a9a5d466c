/*
 * Downloads the park list and the user's profile when the view is created, and reports the results
 * to the hosting activity, which must implement ProfileView. loadData asks the presenter for both,
 * using the stored user name as the client id. Parks are saved on AppGlobal, where the location
 * picker reads them. The profile and the loading, error and fallback states are passed on to the
 * host. A loading view is inflated at once. A retry view is inflated from a ViewStub on the first
 * network error and reused after that.
 */
package mp.wallypark.ui.dashboard.home.initialScreen.loaderForDataDownload;

import consumer.ConsumerPresenter;
import consumer.ConsumerView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.ui.contracts.ProfileView;

import java.util.ArrayList;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;

public class LoaderClassForDataDownload extends Fragment implements ConsumerView, View.OnClickListener {
    public Context context;
    public ConsumerPresenter presenter;
    public LinearLayout loadingLayout;
    public ViewStub errorStub;
    /**
     * Null until the first network error inflates the error stub.
     */
    public LinearLayout retryLayout;
    public ProfileView listener;

    /**
     * Requires that onAttach has already stored the context.
     */
    private AppGlobal getAppGlobal() {
        return (AppGlobal) context.getApplicationContext();
    }

    @Override
    public void clearErrors() {
        // Clearing errors shows the host's loading state.
        listener.showLoading();
    }

    @Override
    public void onDestroyView() {
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void showNetworkError() {
        // Hides the in-fragment loading view before the retry view appears.
        UiHelper.hideGroup(loadingLayout);
        // A ViewStub has a parent only until it is inflated, because inflation replaces it in the
        // layout. So the first error inflates the view and wires its retry button, and later
        // errors just show that same view again.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            retryLayout = (LinearLayout) errorStub.inflate();
            Button retry = UiHelper.findViewIn(retryLayout, R.id.retry_button);
            retry.setOnClickListener(this);
        } else UiHelper.showGroup(retryLayout);
    }

    public final void loadData() {
        AppGlobal appGlobal = getAppGlobal();
        String deviceToken = appGlobal.getDeviceToken();
        String clientId = appGlobal.getUserName();
        // Parks are requested before the profile, and both use the user name as the client id.
        // Only the profile call also sends the device token.
        presenter.fetchWallyParks(clientId);
        presenter.fetchProfile(clientId, deviceToken);
    }

    @Override
    public void hideLoading() {
        // Requires a profile already stored on AppGlobal. Its home location id decides how the
        // presenter handles the status.
        Integer homeLocationId = getAppGlobal().getProfile().getHomeLocationId();
        presenter.handleStatusCode(homeLocationId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayout rootViewLayout = UiHelper.findViewIn(view, R.id.root_recyclervew);
        // Swaps the root's layout params for FrameLayout params that match the parent in both
        // directions.
        rootViewLayout.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        ViewStub loadingStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // Inflated before loadData so setProgressBar always has a layout to show or hide.
        loadingLayout = (LinearLayout) loadingStub.inflate();
        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        // Created only after loadingLayout and errorStub are assigned, because loadData runs right
        // after and its callbacks use both.
        presenter = new ConsumerPresenter(this, repository);
        loadData();
    }

    @Override
    public void showErrorMessage() {
        listener.hideLoading();
    }

    @Override
    public void showProfile(MProfile response) {
        listener.showProfile(response);
    }

    @Override
    public void showFallback() {
        // The fallback leaves recovery to the host by asking it to refresh the profile.
        listener.refreshProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.recyclerview, container, false);
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.retry_button == id) {
            // Retry hides the retry view and runs both fetches again.
            UiHelper.hideGroup(retryLayout);
            loadData();
        }
    }

    @Override
    public void showWallyParks(ArrayList<MFindWallyPark> list) {
        AppGlobal appGlobal = getAppGlobal();
        appGlobal.setParks(list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException if the host activity does not implement ProfileView.
        listener = (ProfileView) context;
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setProgressBar(boolean enable) {
        if (enable)
            UiHelper.showGroup(loadingLayout);
        else UiHelper.hideGroup(loadingLayout);
    }
}
