/*
 * Lists the user's vehicles as cards, loaded through a VehiclePresenter with the user name and
 * device token, and switches between the loading, error, empty and list states. onViewCreated
 * wires the views, hides the add button and starts the load. showVehicles, showEmptyState and
 * showError then choose what is visible, and the retry button loads again. Tapping a card opens
 * EditVechile with the whole list and the tapped position. A card's action button asks the
 * presenter to remove that vehicle, and removeVehicle then takes it out of the list and tells the
 * adapter.
 */
package mp.wallypark.ui.dashboard.viewInfo.vechiles.viewVehicle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ButtonBarLayout;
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
import app.ui.decor.LinearDividerDecoration;
import app.vehicle.VehicleAdapter;
import app.vehicle.VehicleCardActions;
import app.vehicle.VehicleLoadListener;
import app.vehicle.VehiclePresenter2;

import java.util.ArrayList;
import java.util.Map;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.globalInterface.VHEmptyListener;
import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.addVechile.AddVechile;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.editVechile.EditVechile;

import vehicle.view.VehicleView;
import vehicle.view.VehiclePresenter;

/**
 * The edit-side callbacks of the card interface (saveVehicle, attachView and the three retries) do
 * nothing here. emptyItem opens the add screen.
 */
public class Vechiles extends Fragment implements View.OnClickListener, VHEmptyListener, VehicleView, VehicleCardActions {
    public Context context;

    public ViewStub recyclerStub;
    public ViewStub errorStub;
    public LinearLayout retryLayout;

    public TextView fasterCheckoutText;
    public TextView maxMessageText;
    public ImageView maxMessageImage;

    public Button addVehicleButton;

    public LinearLayout loadingLayout;

    /**
     * The list the cards show. Card clicks, card actions and removals all index into it.
     */
    public ArrayList<MVehicle> vehicles;
    public VehiclePresenter presenter;
    public VehicleAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_view_vehicles_cards, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        fasterCheckoutText = UiHelper.findViewIn(view, R.id.tv_faster_checkout);
        maxMessageImage = UiHelper.findViewIn(view, R.id.img_max_msg);

        maxMessageText = UiHelper.findViewIn(view, R.id.tv_max_msg);
        maxMessageText.setText(R.string.vv_maxMessage);

        maxMessageImage.setImageResource(2131230911);


        ViewStub recyclerViewStub = UiHelper.findViewIn(view, R.id.fvv_vs);
        recyclerViewStub.setLayoutResource(R.layout.recyclerview);
        recyclerViewStub.inflate();

        errorStub = UiHelper.findViewIn(view, R.id.common_vs_error);
        recyclerStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);

        addVehicleButton = UiHelper.findViewIn(view, R.id.fvv_bt_addVechile);
        addVehicleButton.setOnClickListener(this);

        // Ten percent of the screen width is used as the padding on both sides of the button bar.
        int padding = UiHelper.getWidthTenPercent(context);
        ButtonBarLayout barLayout = UiHelper.findViewIn(view, R.id.fvv_lay_btContainer);
        barLayout.setPadding(padding,0, padding, 0);

        ViewStub stub = UiHelper.findViewIn(view, R.id.common_vs_loading);
        // The loading layout is inflated once here so that setProgressBar can show or hide it on
        // every load.
        loadingLayout = (LinearLayout) stub.inflate();

        // The add button stays hidden until loading ends. showVehicles and showEmptyState show
        // it.
        setAddButtonEnabled(false);

        // create presenter
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new VehiclePresenter(this, dataRepository);
        // The list starts empty so card handlers have a list before the first load returns.
        // showVehicles replaces it.
        vehicles = new ArrayList<>();
        // The list starts empty so that card handlers have a list before the first load returns.
        // showVehicles replaces it.
        loadVehicles();
    }

    @Override
    public void attachView(VehicleLoadListener editVechile) {}

    @Override
    public void showEmptyState() {
        setAddButtonEnabled(true);
        setEmptyVisible(true);
    }

    /**
     * Shows or hides the faster-checkout text and the max-message image together. Only the true
     * case goes through setVisibleOrInvisible.
     */
    public final void setEmptyVisible(boolean visible) {
        if(visible) {
            UiHelper.setVisibleOrInvisible(fasterCheckoutText, visible);
            UiHelper.setVisibleOrInvisible(maxMessageImage, visible);
        } else {
            UiHelper.hideView(maxMessageImage);
            UiHelper.hideView(fasterCheckoutText);
        }
    }

    @Override
    public void showError() {
        // On the first error the stub is inflated, the retry button is wired and the add button is
        // hidden. Later errors only show the retry layout kept from that first inflation.
        if(!ValidationUtils.isNull(errorStub.getParent())) {
            View vw = errorStub.inflate();
            retryLayout = (LinearLayout) vw;

            Button retryButton = UiHelper.findViewIn(vw, R.id.retry_button);
            retryButton.setOnClickListener(this);

            setAddButtonEnabled(false);
        } else {
            UiHelper.showGroup(retryLayout);
        }
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setProgressBar(boolean isLoading) {
        if(isLoading) {
            UiHelper.showGroup(loadingLayout);
        } else {
            UiHelper.hideGroup(loadingLayout);
        }
    }

    @Override
    public void removeVehicle(MVehicle vehicle) {
        // The vehicle must be in the list. indexOf matches with equals and returns -1 otherwise,
        // and remove rejects -1 with an exception.
        int position = vehicles.indexOf(vehicle);
        vehicles.remove(position);

        boolean isEmpty = (vehicles == null || vehicles.isEmpty());
        if(isEmpty) {
            setAddButtonEnabled(true);
            setEmptyVisible(true);
        }

        // The adapter is told after the removal, so its next layout pass sees the shorter list.
        adapter.notifyItemRemoved(position);
    }

    @Override
    public void showVehicles(ArrayList<MVehicle> vehicles) {
        // Replaces the list, so later card clicks and removals use the loaded vehicles.
        this.vehicles = vehicles;

        setAddButtonEnabled(true);
        setEmptyVisible(false);

        // Inflate recyclerview
        View recyclerView = recyclerStub.inflate();
        RecyclerView rv = (RecyclerView) recyclerView;
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        rv.setHasFixedSize(true);

        LinearDividerDecoration divider = new LinearDividerDecoration(context, R.dimen.sc_recyclierview_divider_big, R.color.primary_white);
        rv.addItemDecoration(divider);

        rv.setItemAnimator(new DefaultItemAnimator());

        VehiclePresenter2 vehiclePresenter2 = new VehiclePresenter2(vehicles);
        adapter = new VehicleAdapter(vehiclePresenter2, this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.fvv_bt_addVechile) {
            openAddVehicle();
        } else if(id == R.id.retry_button) {
            // The retry layout is hidden before loading again. showError shows it again if the new
            // load also fails.
            UiHelper.hideGroup(retryLayout);
            loadVehicles();
        }
    }

    @Override
    public Context getContext() {
        return context;
    }


    @Override
    public void onDestroyView() {
        presenter.onViewInActive();
        super.onDestroyView();
    }

    /**
     * Reads the user name and device token from the application object for each load, including
     * retries.
     */
    public final void loadVehicles() {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        String token = appGlobal.getUserName();
        String deviceToken = appGlobal.getDeviceToken();

        presenter.loadVehicles(token, deviceToken);
    }

    public final void openAddVehicle() {
        // The add screen gets a boolean true under "bunData", the same key that EditVechile reads
        // as a vehicle list.
        ExtrasBundle.ExtrasBuilder builder = new ExtrasBundle.ExtrasBuilder().putBoolean("bunData", true);
        FragmentNavigator.openFragmentWithArgs(context, R.id.dash_main_container, new AddVechile(), builder.build().bundle);
    }

    @Override
    public void saveVehicle(int vehicleId, Map<String, String> keyValues) {
    }

    @Override
    public void onCardClicked(int position) {
        // Sends the full list with the tapped position. EditVechile reads them back as "bunData"
        // and "bunPosition" and expands that card.
        ExtrasBundle bundle = new ExtrasBundle.ExtrasBuilder()
                .putParcelableArrayList("bunData", vehicles)
                .putInt("bunPosition", position)
                .build();

        FragmentNavigator.openFragmentWithArgs(context, R.id.dash_main_container, new EditVechile(), bundle.bundle);
    }

    @Override
    public void onCardActionClicked(int position) {
        // The position comes from the adapter and must lie within the vehicles list.
        MVehicle vehicle = vehicles.get(position);
        AppGlobal appGlobal = (AppGlobal)context.getApplicationContext();

        String token = appGlobal.getUserName();
        String deviceToken = appGlobal.getDeviceToken();
        presenter.RemoveConsumerVehicle(vehicle, token, deviceToken);
    }

    /**
     * An empty-list tap goes to the same add screen as the add button.
     */
    @Override
    public void emptyItem() {
        openAddVehicle();
    }

    @Override
    public void retryModels() {
    }

    @Override
    public void retryColors() {
    }

    @Override
    public void retryMakes() {
    }

    private void setAddButtonEnabled(boolean enabled) {
        UiHelper.setVisibleOrInvisible(addVehicleButton, enabled);
    }
}
