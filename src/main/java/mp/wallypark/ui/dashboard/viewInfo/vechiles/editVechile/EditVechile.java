/*
 * Shows the vehicle list passed in the fragment arguments as editable cards and routes card,
 * button and catalog events to a VehiclePresenter. onViewCreated builds the presenter, hands it
 * the list, starts the colour, maker and model requests, and then expands the card at the passed
 * position. showVehicles creates the adapter with a VehiclePresenter2 that holds the card state.
 * The catalog callbacks write into that adapter's presenter and then ask the VehiclePresenter to
 * update the vehicle count. Save and delete actions read the user name and device token from the
 * application object and pass them to the presenter.
 */
package mp.wallypark.ui.dashboard.viewInfo.vechiles.editVechile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.DataRepository;
import app.data.net.PreferenceStore;
import app.helpers.FragmentNavigator;
import app.helpers.UiHelper;
import app.helpers.ValidationUtils;
import app.ui.decor.LinearDividerDecoration;
import app.vehicle.VehicleAdapter;
import app.vehicle.VehicleCardActions;
import app.vehicle.VehicleLoadListener;
import app.vehicle.VehiclePresenter;
import app.vehicle.VehiclePresenter2;
import app.vehicle.VehicleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mp.wallypark.appGlobal.AppGlobal;
import mp.wallypark.controllers.constants.interfaces.RemoveFragmentStack;
import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.data.remote.RemoteDataSource;
import mp.wallypark.rel.R;
import mp.wallypark.ui.LoaderFragment;
import mp.wallypark.ui.dashboard.viewInfo.vechiles.addVechile.AddVechile;

/**
 * Edit screen for the vehicle list passed in under "bunData", with the card at "bunPosition"
 * expanded on open. Make, model and colour load callbacks go to the cards' shared presenter, and each one
 * refreshes the vehicle count.
 */
public class EditVechile extends Fragment implements VehicleView, View.OnClickListener, VehicleCardActions {
    /**
     * Created in showVehicles. The catalog callbacks reach the card state through
     * adapter.presenter, so showVehicles must run before any of them.
     */
    public VehicleAdapter adapter;
    public VehiclePresenter presenter;

    public ViewStub emptyStub;
    public RecyclerView recyclerView;
    public Button addButton;

    public VehicleLoadListener editView;
    public Context context;
    /**
     * Set only when the host activity implements RemoveFragmentStack. The back arrow in onClick
     * uses it.
     */
    public RemoveFragmentStack fragmentStack;

    /**
     * Reads the user name from the application object and uses it as the token for the catalog
     * requests. This needs onAttach to have stored the context first.
     */
    private String getToken() {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        return appGlobal.getUserName();
    }

    private void loadColors() {
        presenter.loadColors(getToken());
    }

    /**
     * Requests makers from the presenter. retryMakes comes through here.
     */
    private void loadModels() {
        presenter.loadMakers(getToken());
    }

    /**
     * Requests models from the presenter. retryModels comes through here.
     */
    private void loadMakers() {
        presenter.loadModels(getToken());
    }

    /**
     * Returns the context stored in onAttach, so it is null before attach.
     */
    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        if(context instanceof RemoveFragmentStack) {
            fragmentStack = (RemoveFragmentStack) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_vechile_card_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get references to fields.
        emptyStub = UiHelper.findViewIn(view, R.id.common_vs_empty);

        ViewStub recyclerViewStub = UiHelper.findViewIn(view, R.id.common_vs_recycler);
        // A ViewStub can be inflated only once, and inflate returns the RecyclerView that replaces
        // it in the layout.
        recyclerView = (RecyclerView) recyclerViewStub.inflate();

        addButton = UiHelper.findViewIn(view, R.id.fvce_bt_add);
        addButton.setOnClickListener(this);

        // Five percent of the screen width is the inset: it is used as the left padding of the
        // back arrow and the right padding of the title.
        int identation = UiHelper.getFivePercentWidth(getContext());

        // Header bar back
        ImageView headerBarBack = UiHelper.findViewIn(view, R.id.hb_img_back);
        headerBarBack.setPadding(identation, 0, 0, 0);
        headerBarBack.setOnClickListener(this);

        // Header bar
        TextView headerBarTitle = UiHelper.findViewIn(view, R.id.hb_tv_title);
        headerBarTitle.setText(R.string.ve_editMY);
        headerBarTitle.setPadding(0, 0, identation, 0);

        // create presenter
        DataRepository dataRepository = DataRepository.getInstance(RemoteDataSource.getInstance(), PreferenceStore.getInstance(context));
        presenter = new VehiclePresenter(this, dataRepository);

        // The arguments must carry a parcelable list under "bunData". Vechiles.onCardClicked
        // builds such a bundle together with "bunPosition".
        ArrayList<MVehicle> vehicles = getArguments().getParcelableArrayList("bunData");
        presenter.setVehicles(vehicles);

        // The catalog requests start before toggleExpanded, so the expanded card can show their
        // loading state as soon as it opens.
        loadColors();
        loadModels();
        loadMakers();


        // Bundle.getInt returns 0 when the key is absent, so without "bunPosition" the first card
        // is expanded.
        int cardPosition = getArguments().getInt("bunPosition");
        presenter.toggleExpanded(cardPosition);
    }

    @Override
    public void showEmptyState() {
        // The stub has a parent only until it is first inflated, because inflating removes it from
        // the layout. Later calls skip the inflation and only hide the list and the add button.
        if(!ValidationUtils.isNull(emptyStub.getParent())) {
            View vw = emptyStub.inflate();

            // Customize the view for empty list.
            TextView emptyText = UiHelper.findViewIn(vw, R.id.empty_text);

            // The empty message is built by joining two string resources through UiHelper.
            String text = UiHelper.formatJoinedResources(this, R.string.cs_event_add, R.string.ve_title);
            emptyText .setText(text);
        }

        UiHelper.hideGroup(recyclerView);
        UiHelper.hideView(addButton);
    }

    @Override
    public void showToast(String message) {
        UiHelper.showToast(context, message);
    }

    @Override
    public void setProgressBar(boolean isLoading) {
        // A new LoaderFragment is created on each call and is passed to the navigator on both the
        // add and the remove path.
        LoaderFragment loaderFragment = new LoaderFragment();
        if(isLoading) {
            FragmentNavigator.addFragment(context, loaderFragment);
        } else {
            FragmentNavigator.removeFragment(context, loaderFragment);
        }
    }

    @Override
    public void showVehicles(ArrayList<MVehicle> vehicles) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);

        RecyclerView.ItemDecoration divider = new LinearDividerDecoration(context,
                R.dimen.sc_recyclierview_divider, R.color.vv_divider, false, true);
        recyclerView.addItemDecoration(divider);

        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // VehiclePresenter2 wraps the list given here. The adapter reads card state through it,
        // and the load callbacks below reach it as adapter.presenter.
        VehiclePresenter2 vehiclePresenter = new VehiclePresenter2(vehicles);
        adapter = new VehicleAdapter(vehiclePresenter, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Passes the card position and the edited field map, with the user name and device token, to
     * presenter.deleteVehicle, with null as the second argument.
     */
    @Override
    public void saveVehicle(int position, Map<String, String> map) {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        String token = appGlobal.getUserName();
        String deviceToken = appGlobal.getDeviceToken();

        presenter.deleteVehicle(position, null, token, deviceToken, map);
    }

    @Override
    public void notifyVehicleRemoved(int id) {
        adapter.notifyItemRemoved(id);
    }

    @Override
    public void notifyVehicleInserted(int id) {
        adapter.notifyItemInserted(id);
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyItemChanged(position);
    }

    /**
     * Passes the position, the delete map and the vehicle to insert, with both tokens, on to
     * presenter.addVehicle.
     */
    @Override
    public void showDeleteDetails(int id, Map<String, String> deleteMap, MVehicle insertModal) {
        AppGlobal appGlobal = (AppGlobal) context.getApplicationContext();
        String token = appGlobal.getUserName();
        String deviceToken = appGlobal.getDeviceToken();


        presenter.addVehicle(id, null, token, deviceToken, deleteMap, insertModal);
    }

    @Override
    public void showVehicleCount(int count) {
        // Redraws positions 0 to count minus 1. For example, a count of 3 rebinds cards 0, 1 and 2
        // so that they pick up new catalog data or loading flags.
        adapter.notifyItemRangeChanged(0, count);
    }

    @Override
    public void onCardClicked(int position) {
        presenter.toggleExpanded(position);
    }

    @Override
    public void onCardActionClicked(int position) {
        AppGlobal appGlobal = (AppGlobal)context.getApplicationContext();
        String token = appGlobal.getUserName();
        String deviceToken = appGlobal.getDeviceToken();

        // Uses the same presenter call as saveVehicle but with a null field map.
        presenter.deleteVehicle(position, null, token, deviceToken, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.fvce_bt_add) {
            FragmentNavigator.openFragment(context, R.id.dash_main_container, new AddVechile());
        } else if(id == R.id.hb_img_back) {
            // This needs the host to implement RemoveFragmentStack. Otherwise onAttach left
            // fragmentStack null.
            fragmentStack.removeFragmentFromStack();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is told the view is inactive before the fragment's views are torn down.
        presenter.onViewInActive();
        super.onDestroyView();
    }

    /**
     * Asks the presenter for a vehicle count. showVehicleCount then redraws that many cards.
     */
    public final void refreshView() {
        presenter.updateVehicleCount();
    }

    @Override
    public void attachView(VehicleLoadListener editView) {
        this.editView = editView;
    }

    @Override
    public void retryModels() {
        // loadMakers requests models, which matches this retry.
        loadMakers();
        refreshView();
    }

    @Override
    public void retryColors() {
        loadColors();
        refreshView();
    }

    @Override
    public void retryMakes() {
        // loadModels requests makers, which matches this retry.
        loadModels();
        refreshView();
    }

    @Override
    public void onMakesLoaded(List<MVMaker> list) {
        // Each loaded or loading callback changes the shared card state and then refreshes the
        // cards, so expanded cards show the new lists or spinners.
        adapter.presenter.setMakes(list);
        refreshView();
    }

    @Override
    public void onModelsLoaded(List<MVModel> list) {
        adapter.presenter.setModels(list);
        refreshView();
    }

    @Override
    public void onColorsLoaded(List<MVColor> list) {
        adapter.presenter.setColors(list);
        refreshView();
    }

    @Override
    public void onMakesLoading() {
        // The loading flags are only set to true here. The loaded callbacks in this class do not
        // clear them.
        adapter.presenter.setMakesLoading(true);
        refreshView();
    }

    @Override
    public void onModelsLoading() {
        adapter.presenter.setModelsLoading(true);
        refreshView();
    }

    @Override
    public void onColorsLoading() {
        adapter.presenter.setColorsLoading(true);
        refreshView();
    }

}
