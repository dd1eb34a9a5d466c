package mp.wallypark.ui.dashboard.manageReservation.editUpcoming;

import android.content.Context;
import android.content.Intent;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.ExtrasBundle;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.reservation.ReservationTypeListener;
import app.ui.decor.ItemDividerDecoration;
import reservation.ItemPositionListener;
import reservation.RefreshListener;
import reservation.ReservationAdapter;
import reservation.ReservationPresenter;
import reservation.ReservationSelectListener;
import reservation.ReservationView;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.EnumStringConstants;
import mp.wallypark.controllers.globalInterface.ItemClickListener;
import mp.wallypark.data.modal.MReservationRecord;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.customview.WrapContentLinearLayoutManager;
import mp.wallypark.ui.dashboard.manageReservation.ManageReservation;
import mp.wallypark.ui.dashboard.manageReservation.orderDetail.OrderDetail;

/**
 * Fragment for Editing Upcoming Reservation.
 */
public class EditUpcoming extends Fragment implements ReservationView, View.OnClickListener,
        ItemClickListener<Integer>, ReservationSelectListener, ItemPositionListener {

    public ReservationAdapter adapter;
    public FrameLayout fragmentFrame;
    public RecyclerView recyclerView;
    public Context context;
    public ReservationPresenter presenter;
    public LinearLayout retryLayout, loadingLayout;
    /**
     * True once a reservation has been opened. It is saved under "savedID" and restored, and
     * showEditState acts only while it is true.
     */
    public boolean editMode = false;

    public RefreshListener navigator;

    public ViewStub recyclerStub, errorStub, emptyStub;
    public ItemPositionListener hostListener;

    //---------------------------------------------------------------------------------------------
    //  Overridden methods
    //---------------------------------------------------------------------------------------------

    /**
     * Required empty constructor
     */
    public EditUpcoming() {
    }

    /**
     * Overridden method called when fragment is attached to a context.
     *
     * @param context context of the activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        // Each host role is taken only if getParentFragment() implements it; otherwise the field stays null.
        // onViewCreated calls navigator without a null check, so the host is expected to implement
        // RefreshListener.
        if (getParentFragment() instanceof ReservationTypeListener) {
            manager = (ReservationTypeListener) getParentFragment();
        }

        // Stores this fragment in the ManageReservation host's recordPresenter field.
        if (getParentFragment() instanceof ManageReservation) {
            ((ManageReservation) getParentFragment()).recordPresenter = this;
        }

        if (getParentFragment() instanceof ItemPositionListener) {
            hostListener = (ItemPositionListener) getParentFragment();
        }

        if (getParentFragment() instanceof RefreshListener) {
            navigator = (RefreshListener) getParentFragment();
        }
    }

    /**
     * Overridden method called when fragments view is created.
     *
     * @param view               inflated view of the fragment
     * @param savedInstanceState saved state of the fragment
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fragmentFrame = UiHelper.findViewIn(view, R.id.feh_frame);
        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        ViewStub loadingStub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // Only the loading stub is inflated up front, because setProgressBar toggles loadingLayout
        // without checking it. The other stubs are inflated on demand.
        loadingLayout = (LinearLayout) loadingStub.inflate();

        // The presenter must exist before the restore or load branch below, and also before
        // onSaveInstanceState and onDestroyView, which use it unchecked.
        DataRepository apiRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new ReservationPresenter(this, apiRepository);

        navigator.onRefreshRequested();

        // The restore path skips the network fetch when records were saved. The keys exist only if
        // records were non-empty at save time; when absent, getBoolean returns false.
        if (savedInstanceState != null) {
            editMode = savedInstanceState.getBoolean("savedID");
            // Re-applies the edit view before the records come back. It does nothing when editMode
            // is false.
            showEditState();

            List<MReservationRecord> records = savedInstanceState.getParcelableArrayList("savedData");
            if (ValidationUtils.isEmpty(records)) {
                loadReservations();
            } else {
                // setRecords shows the list, which inflates recyclerView, before its scroll is restored.
                presenter.setRecords(records);
                Parcelable recyclerViewData = savedInstanceState.getParcelable("savedFragData");
                // Restores the list's scroll position saved in onSaveInstanceState.
                recyclerView.getLayoutManager().onRestoreInstanceState(recyclerViewData);
            }

        } else {
            loadReservations();
        }
    }

    /**
     * Overridden method called when fragment is created.
     *
     * @param inflater           Inflates layout resource to view
     * @param container          parent view group
     * @param savedInstanceState saved state of previous fragment
     * @return resource of the fragment
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_edit_history, container, false);
    }

    /**
     * Overridden method to save state of current fragments variables.
     *
     * @param bundle the variable is exposed to
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        List<MReservationRecord> records = presenter.getRecords();

        // Nothing is saved for an empty list, so a later restore sees none of these keys.
        if (!ValidationUtils.isEmpty(records)) {
            bundle.putBoolean("savedID", editMode);
            bundle.putParcelableArrayList("savedData", presenter.getRecords());
            bundle.putParcelable("savedFragData", recyclerView.getLayoutManager().onSaveInstanceState());
        }
    }

    /**
     * Overridden method for notifying the presenter that the view is inactive.
     */
    @Override
    public void onDestroyView() {
        presenter.onViewInActive();
        super.onDestroyView();
    }


    /**
     * Callback interface for item-click in the adapter
     * passes a value from implementing classes.
     *
     * @param data contains data depending on implementing {@link ItemClickListener}
     */
    @Override
    public void itemClickListener(Integer data) {
        presenter.onReservationClicked(data);
    }

    /**
     * Overridden method for handling click events.
     *
     * @param v the view being clicked
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.retry_button) {
            // The error view is hidden before reloading; showLoadError shows it again if the load
            // fails.
            UiHelper.hideGroup(retryLayout);
            loadReservations();
        }
    }

    //---------------------------------------------------------------------------------------------
    //  Instance methods
    //---------------------------------------------------------------------------------------------

    /**
     * Interface method for listening at the item removed.
     *
     * @param position the position of the item being removed.
     */
    @Override
    public void onItemRemoved(int position) {
        adapter.removeItem(position);
    }

    /**
     * Method for listening event of item being selected.
     *
     * @param position the position of the item.
     */
    @Override
    public void onPositionSelected(int position) {
        // The host is notified before the presenter starts the cancellation.
        hostListener.onPositionSelected(position);
        presenter.cancelReservation(position);
    }

    /**
     * Interface method for listening at which the reservation is selected.
     *
     * @param record the data object representing current item at the position.
     */
    @Override
    public void onReservationSelected(MReservationRecord record) {
        openReservation(record);
    }

    /**
     * Interface method for listening at the cancellation of item.
     *
     * @param position of the item being removed
     * @param data     data object representing item at the position.
     */
    @Override
    public void onReservationCancelled(int position, MReservationRecord data) {
        // The row is removed first. Receivers of BROADCAST_RESERVATION_CANCEL then get the
        // cancelled record under "bunData".
        adapter.removeItem(position);
        LocalBroadcastManager broadcastManage = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent(EnumStringConstants.BROADCAST_RESERVATION_CANCEL);
        intent.putExtra("bunData", data);
        broadcastManage.sendBroadcast(intent);
    }

    /**
     * Private utility method to set edit mode view.
     */
    private void showEditState() {
        // Outside edit mode the host and frame stay untouched.
        if (!editMode)
            return;

        // Tells the host the EDIT type is active, then raises the frame holding the detail screen
        // above the list.
        manager.onReservationTypeSelected(EnumStringConstants.CFManageReservation.EDIT.toString());
        fragmentFrame.bringToFront();
    }

    /**
     * Instance method for getting context of the fragment.
     *
     * @return context of the calling view/activity
     */
    @Override
    public Context getContext() {
        // Returns the context captured in onAttach, so it is null before the fragment is attached.
        return context;
    }

    /**
     * Overridden method for setting visibility of progress loader.
     *
     * @param status enables or disables visibility of progress loader.
     */
    @Override
    public void setProgressBar(boolean status) {
        if (status) {
            UiHelper.showGroup(loadingLayout);
        } else {
            UiHelper.hideGroup(loadingLayout);
        }
    }


    /**
     * Overridden method for showing default layout with empty message.
     */
    @Override
    public void showEmptyState() {
        // A ViewStub loses its parent once inflated. This check inflates the empty view at most
        // once, since a second inflate throws IllegalStateException.
        if (!ValidationUtils.isNull(emptyStub.getParent())) {
            View rootView = emptyStub.inflate();
            TextView textEmpty = UiHelper.findViewIn(rootView, R.id.empty_text);
            textEmpty.setText(R.string.ur_error);
        }
    }

    /**
     * Overridden method for updating adapter dataset.
     *
     * @param position position of the record to be removed.
     */
    @Override
    public void onRecordsCleared(int position) {
        adapter.removeItem(position);
        // Hides the list once the cleared record is removed.
        UiHelper.hideGroup(recyclerView);
    }

    /**
     * Overridden method to set visibility of default screen with title.
     */
    @Override
    public void showLoadError() {
        // The first error inflates the stub and wires the retry button. Later errors only show the
        // existing layout again.
        if (!ValidationUtils.isNull(errorStub.getParent())) {
            retryLayout = (LinearLayout) errorStub.inflate();
            Button retryButton = UiHelper.findViewIn(retryLayout, R.id.retry_button);
            retryButton.setOnClickListener(this);

        } else {
            UiHelper.showGroup(retryLayout);
        }
    }

    /**
     * Overridden method to load list of reservation into the dataset.
     *
     * @param records the list of reservations made by the user.
     */
    @Override
    public void showReservations(List<MReservationRecord> records) {
        // The stub can be inflated only once, so this method expects a single call per view.
        recyclerView = (RecyclerView) recyclerStub.inflate();
        LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Fixed size lets RecyclerView skip relayout of itself when item contents change.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ItemDividerDecoration(context, R.dimen.sc_recyclierview_divider_big,
                R.color.ur_divider, false, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // This fragment receives the adapter's item callbacks.
        adapter = new ReservationAdapter(records, this);
        recyclerView.setAdapter(adapter);

    }

    /**
     * Overridden method to show toast with data parameter of type String.
     *
     * @param data to be displayed as a part of toast message
     */
    @Override
    public void showToast(String data) {
        UiHelper.showToast(context, data);
    }

    /**
     * Overridden method for opening reservation details
     *
     * @param record the data object for respective reservation selected.
     */
    @Override
    public void openReservation(MReservationRecord record) {
        // editMode is set before navigating so onSaveInstanceState records it and a restore
        // returns to the edit view.
        editMode = true;
        showEditState();
        // OrderDetail.onViewCreated reads "bunData" as canEdit and "bunDataId" as the record.
        ExtrasBundle.ExtrasBuilder builder = new ExtrasBundle.ExtrasBuilder()
                .putBoolean("bunData", true)
                .putParcelable("bunDataId", record);

        // The detail screen replaces the content of fragmentFrame, tagged with the EDIT type.
        FragmentNavigator.replaceFragment(this, fragmentFrame.getId(), new OrderDetail(),
                builder.build().bundle, EnumStringConstants.CFManageReservation.EDIT.toString());
    }

    /**
     * Set in onAttach only when the host is a ReservationTypeListener; showEditState uses it
     * unchecked.
     */
    public ReservationTypeListener manager;

    /**
     * Loads the reservations for the current user and device token.
     */
    public final void loadReservations() {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        String appToken = appGlobal.getUserName();
        String deviceToken = appGlobal.getDeviceToken();
        // The stored user name is sent as the app token, alongside the device token, with null as
        // the first argument.
        presenter.fetchReservations(null, appToken, deviceToken);
    }
}
