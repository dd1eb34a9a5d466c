/*
 * Shows the user's past reservations. A ReservationListPresenter backed by DataRepository drives
 * this view through the ReservationListView callbacks: loading, error, empty list, list creation,
 * insert notifications and opening a detail. The error, empty and list layouts come from ViewStubs
 * that are inflated on first use. A local broadcast receiver passes each reservation it receives
 * to the presenter. Saved state holds the loaded list, scroll position and whether a detail was
 * open. When there is no saved state, the list is fetched using the user name and device token
 * held by the application object.
 */
package mp.wallypark.ui.dashboard.manageReservation.viewHistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.reservation.ReservationTypeListener;
import app.reservation2.ReservationListPresenter;
import app.reservation2.ReservationListView;
import app.ui.decor.ItemDividerDecoration;

import java.util.List;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.EnumStringConstants;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.WrapContentLinearLayoutManager;
import mp.wallypark.ui.dashboard.manageReservation.orderDetail.OrderDetail;
import reservation.ReservationAdapter;

/**
 * Add previous reservation history
 */

public class ViewHistory extends Fragment implements ReservationListView, View.OnClickListener, ItemClickListener<Integer> {

    public Context context;
    public ReservationListPresenter presenter;
    public ReservationTypeListener host;
    public FrameLayout frameLayout;
    public ViewStub errorStub;
    public ViewStub emptyStub;
    public ViewStub recyclerStub;
    public LinearLayout errorLayout;
    public LinearLayout loadingLayout;
    public RecyclerView recyclerView;
    public ReservationAdapter adapter;
    public boolean hasSavedState = false;

    public ViewHistory() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_edit_history, container, false);
        return view;
    }

    /**
     * Handles BROADCAST_RESERVATION_CANCEL intents by reading the MReservationRecord extra
     * "bunData" and adding it to the presenter's list. The presenter is set later in the same
     * onViewCreated call, before any delivery can run on the main thread.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MReservationRecord record = intent.getParcelableExtra("bunData");
            presenter.addReservation(record);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter(EnumStringConstants.BROADCAST_RESERVATION_CANCEL);
        // Uses the context stored in onAttach, which runs before onViewCreated. The receiver is
        // unregistered in onDestroyView().
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                filter);

        frameLayout = UiHelper.findViewIn(view, R.id.feh_frame);
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        ViewStub loadingStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        loadingLayout = (LinearLayout) loadingStub.inflate();

        // A new presenter is created for each view, so its list must come either from saved state
        // or from a fresh load.
        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new ReservationListPresenter(this, repository);

        // "savedID" and "savedData" exist only if onSaveInstanceState saw a non-empty list. Otherwise
        // hasSavedState is false and the list argument is null.
        if (savedInstanceState != null) {
            // A missing key reads as false, so restoring an empty list leaves the history tab
            // unselected.
            hasSavedState = savedInstanceState.getBoolean("savedID");
            showHistoryTab();
            presenter.setReservations(savedInstanceState.getParcelableArrayList("savedData"));
            Parcelable listState = savedInstanceState.getParcelable("savedFragData");
            // recyclerView is only created by appendReservations. If it is still null after
            // setReservations, the list is fetched again. Otherwise the saved scroll position is
            // reapplied to its layout manager.
            if (recyclerView == null) loadHistory();
            else recyclerView.getLayoutManager().onRestoreInstanceState(listState);
        } else {
            // No saved state: load the history
            loadHistory();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // host is set only when getParentFragment() implements ReservationTypeListener and stays null otherwise.
        if (getParentFragment() instanceof ReservationTypeListener) {
            host = (ReservationTypeListener) getParentFragment();
        }
    }

    @Override
    public void setProgressBar(boolean show) {
        if (show)
            UiHelper.showGroup(loadingLayout);
        else UiHelper.hideGroup(loadingLayout);
    }

    @Override
    public void showLoadError() {
        // An inflated ViewStub removes itself from the hierarchy, so a non-null parent means this
        // is the first error. The first time, the layout is inflated and Retry is wired up; later
        // calls only show the existing layout again.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            this.errorLayout = (LinearLayout) errorStub.inflate();
            Button retryButton = UiHelper.findViewIn(errorLayout, R.id.retry_button);
            retryButton.setOnClickListener(this);
        } else UiHelper.showGroup(errorLayout);
    }

    @Override
    public void showNoReservations() {
        // Inflates the empty message on the first call only. Later calls change nothing, so the
        // message shows as long as that inflated layout stays visible.
        if (!ValidationUtils.isNull(emptyStub.getParent())) {
            View emptyLayout = emptyStub.inflate();
            TextView tv = UiHelper.findViewIn(emptyLayout, R.id.empty_text);
            tv.setText(R.string.vh_error);
        }
    }

    @Override
    public void showReservations(List<MReservationRecord> records) {
        // appendReservations must run first, because the adapter holds the same list whose first
        // records.size() entries are reported as inserted here.
        UiHelper.showGroup(recyclerView);
        adapter.notifyItemRangeInserted(0, records.size());
    }

    @Override
    public void appendReservations(List<MReservationRecord> r) {
        // A ViewStub can be inflated once, so this list setup is expected once per view; the
        // adapter is built over the list it receives.
        this.recyclerView = (RecyclerView) recyclerStub.inflate();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemDividerDecoration(context, R.dimen.sc_recyclierview_divider_big, R.color.vh_divider, false, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new ReservationAdapter(r, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void scrollToPosition(int position) {
        // Both are null until the list has been created, so this does nothing before then.
        // Otherwise it reports the first position items as removed and hides the list.
        if (adapter != null && recyclerView != null) {
            adapter.notifyItemRangeRemoved(0, position);
            UiHelper.hideGroup(recyclerView);
        }
    }

    @Override
    public void showReservationDetail(MReservationRecord r) {
        // Setting the flag means that a restore after a saved non-empty list selects the history
        // tab again and brings frameLayout forward. The detail fragment receives false under
        // "bunData" and the record under "bunDataId", and is shown in frameLayout with the HISTORY
        // tag.
        hasSavedState = true;
        showHistoryTab();
        ExtrasBundle.ExtrasBuilder builder = new ExtrasBundle.ExtrasBuilder().putBoolean("bunData", false).putParcelable("bunDataId", r);
        FragmentNavigator.showFragment(this, frameLayout.getId(), new OrderDetail(), builder.build().bundle, EnumStringConstants.CFManageReservation.HISTORY.toString());
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void itemClickListener(Integer position) {
        // Adapter clicks pass the item position to the presenter.
        presenter.onReservationClicked(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button:
                // Hide error layout
                UiHelper.hideGroup(errorLayout);
                loadHistory();
                break;
        }
    }

    private void loadHistory() {
        // Requires the application object to be an AppGlobal. The first argument to
        // loadReservations is always null here.
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        presenter.loadReservations(null, appGlobal.getUserName(), appGlobal.getDeviceToken());
    }

    private void showHistoryTab() {
        // Works only after a detail has been opened or restored. It then tells the host to select
        // the history tab and raises frameLayout above its siblings.
        if (!hasSavedState) return;
        host.onReservationTypeSelected(EnumStringConstants.CFManageReservation.HISTORY.toString());
        frameLayout.bringToFront();
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves nothing for an empty list, which leads onViewCreated to skip the tab selection and
        // restore a null list.
        if (!ValidationUtils.isEmpty(presenter.getReservations())) {
            outState.putBoolean("savedID", hasSavedState);
            outState.putParcelableArrayList("savedData", presenter.getReservations());
            outState.putParcelable("savedFragData", recyclerView.getLayoutManager().onSaveInstanceState());
        }

    }

    @Override
    public void onDestroyView() {
        // The presenter is told the view is inactive before the receiver is removed, so no
        // callback reaches a destroyed view.
        presenter.onViewInActive();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the same receiver with the context kept since onAttach.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

    }
}
