/*
 * Runs as a loader dialog that, as soon as its view exists, fetches reservation options for the
 * signed-in user through a CreateReservationPresenter. The presenter is built on the
 * MainActivity's pending reservation. When the presenter delivers the list to showOptions, it is
 * passed to the target fragment under "bunData" with RESULT_OK, and the dialog dismisses itself.
 * The host context must be a MainActivity, and a target fragment must be set before showing.
 */
package mp.wallypark.ui.dashboard.home.create_reservation.parking.prefetchService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.UiHelper;
import reservation3.CreateReservationPresenter;
import reservation3.CreateReservationView;

import java.util.ArrayList;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.data.modal.MOptions;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.MainActivity;
import mp.wallypark.ui.dashboard.home.create_reservation.MCreateReservation;

public class ServicePreFetch extends LoaderFragment implements CreateReservationView {

    public Context                          context;
    public CreateReservationPresenter       presenter;

    public final MCreateReservation getReservation() {
        // Casts the stored context, so this throws ClassCastException if the host is not
        // MainActivity.
        return ((MainActivity) context).pendingReservation;
    }

    private AppGlobal getAppGlobal() {
        return ((AppGlobal) context.getApplicationContext());
    }

    @Override
    public void onDestroyView() {
        // Deactivating the presenter before the view is torn down keeps late fetch results from
        // calling back into a dead view.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    /**
     * @param loading - set to true when bar is active.
     */
    @Override
    public void setProgressBar(boolean loading) {
        //Do nothing.
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataRepository repository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        // A new presenter is built on each view creation, so a recreated view fetches the options
        // again.
        presenter = new CreateReservationPresenter(this, repository, getReservation());
        loadOptions();
    }

    /**
     * Hands the fetched options to the target fragment and closes this one.
     */
    @Override
    public void showOptions(ArrayList<MOptions> options) {
        Intent params = new Intent();
        params.putParcelableArrayListExtra("bunData", options);
        // Needs a target fragment and request code set by the caller; the options list is attached
        // as a parcelable array list.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, params);
        resetForm();
    }

    @Override
    public void resetForm() {
        // Dismissing with state loss allowed lets the result path close the dialog even after the
        // host has saved its state.
        dismissAllowingStateLoss();
    }

    public final void loadOptions() {
        // Options are requested for the user name stored in AppGlobal.
        presenter.fetchOptions(getAppGlobal().getUserName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
}
