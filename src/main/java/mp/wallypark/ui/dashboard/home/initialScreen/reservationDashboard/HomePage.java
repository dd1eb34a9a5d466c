/*
 * Drives the dashboard home screen. When the view is created, the presenter loads the profile,
 * then the dashboard, then checks for reservations. The presenter answers by showing the order
 * panel (with or without a working order button), an empty-state version of it, a retry view, or
 * by opening ManageReservation with a record. Loading and error views come from ViewStubs. The
 * error view is inflated once and shown again on later errors. Taps on the order button go to the
 * presenter, and retry reloads only the dashboard.
 */
package mp.wallypark.ui.dashboard.home.initialScreen.reservationDashboard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import home.HomePresenter;
import home.HomeView;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.manageReservation.ManageReservation;

public class HomePage extends Fragment implements View.OnClickListener, HomeView {
    public Context context;
    public LinearLayout loadingLayout;
    public ViewStub errorStub;
    /**
     * Null until the first network error inflates the error stub.
     */
    public LinearLayout errorLayout;
    public RelativeLayout orderLayout;
    public HomePresenter presenter;

    private void loadData() {
        presenter.loadDashboard();
    }

    @Override
    public void onDestroyView() {
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void showNetworkError() {
        // The stub has a parent only before its first inflation, so the retry button is wired once
        // and later errors reuse the same view.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            errorLayout = (LinearLayout) errorStub.inflate();
            Button retry = UiHelper.findViewIn(errorLayout, R.id.retry_button);
            retry.setOnClickListener(this);
        } else UiHelper.showGroup(errorLayout);
    }

    /**
     * The empty state reuses the order panel with a faded border and hides both its order button
     * and its inner container.
     */
    @Override
    public void showEmptyState() {
        UiHelper.showGroup(orderLayout);
        orderLayout.setBackground(UiHelper.getDrawable(this, R.drawable.bg_faded_blue_border));
        Button orderButton = UiHelper.findViewIn(orderLayout, R.id.fre_bt_order);
        LinearLayout container = UiHelper.findViewIn(orderLayout, R.id.fh_lay_container);
        UiHelper.hideView(orderButton);
        UiHelper.hideGroup(container);
    }

    @Override
    public void showHome() {
        UiHelper.showGroup(orderLayout);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderLayout = UiHelper.findViewIn(view, R.id.fh_root);
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        ViewStub loadingStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // Inflated before the presenter starts loading so setProgressBar has a layout to toggle.
        loadingLayout = (LinearLayout) loadingStub.inflate();
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new HomePresenter(this, dataRepository);
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        // Three presenter requests run in this order: profile (user name and device token),
        // dashboard, then the reservation check.
        presenter.loadProfile(appGlobal.getUserName(), appGlobal.getDeviceToken());
        loadData();
        presenter.checkReservations();
    }

    @Override
    public void openReservation(MReservationRecord currentRecord) {
        // The record is stored under "bunData", the key ManageReservation reads in
        // onRefreshRequested.
        ExtrasBundle.ExtrasBuilder bundle = new ExtrasBundle.ExtrasBuilder().putParcelable("bunData", currentRecord);
        // Replaces whatever fills dash_main_container with a new ManageReservation that receives
        // the bundle as its arguments.
        FragmentNavigator.replaceFragment(context, R.id.dash_main_container, ManageReservation.class, bundle.build().bundle);
    }

    @Override
    public void showOrderButton() {
        UiHelper.showGroup(orderLayout);
        Button orderButton = UiHelper.findViewIn(orderLayout, R.id.fre_bt_order);
        // The order button gets its click listener only here, so taps reach onClick after the
        // presenter has called showOrderButton.
        orderButton.setOnClickListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.fre_bt_order == id) {
            presenter.onOrderClicked();
        } else if (R.id.retry_button == id) {
            UiHelper.hideGroup(errorLayout);
            // Retry repeats only the dashboard load, not the profile load or the reservation
            // check.
            loadData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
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
