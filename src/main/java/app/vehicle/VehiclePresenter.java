/*
 * Keeps a consumer's vehicle list and the selected card, and drives a VehicleView through
 * repository calls. Add and delete show the progress bar and send a request. On success they
 * change the list in place, shift selectedPosition to match the new indexes and tell the view
 * about the insert or removal. The load methods fetch colors, makes and models and pass them to
 * the view. setVehicles must run before the list-based methods, because vehicles is null until it
 * does.
 */
package app.vehicle;

import android.content.Context;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mp.wallypark.data.modal.MVColor;
import mp.wallypark.data.modal.MVMaker;
import mp.wallypark.data.modal.MVModel;
import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.data.modal.MVehilcleDelete;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class VehiclePresenter extends BasePresenter<VehicleView> implements ViewLifecycleAware {
    public final DataRepository repository;
    /**
     * Assigned only by setVehicles. Add, delete and toggleExpanded change this same object in
     * place.
     */
    public ArrayList<MVehicle> vehicles;

    /**
     * -1 means no card is selected. It is not reset on collapse, but is reset when the selected
     * card is removed.
     */
    public int selectedPosition = -1;

    public VehiclePresenter(
            VehicleView view,
            DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }


    public void addVehicle(
            final int position,Context context,String token,String consumerId,final Map<String, String> params,final MVehicle vehicle){
        // Each callback checks view again because it can be null by the time the response arrives.
        if(view==null)return;
        view.setProgressBar(true);
        // This changes the caller's map: consumerId is added to it before the request is sent.
        params.put("consumerId",consumerId);
        repository.addVehicle(token, params, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String vehicleId) {

                if (view!=null){
                    view.setProgressBar(false);
                    // The card is filled from the submitted params, and the response supplies only
                    // the new id. editedModel starts out equal to model.
                    vehicle.setYear(params.get("Year"));
                    vehicle.setColor(params.get("Color"));
                    vehicle.setLicensePlate(params.get("LicensePlate"));
                    vehicle.setMake(params.get("Make"));
                    vehicle.setModel(params.get("Model"));
                    vehicle.setEditedModel(params.get("Model"));
                    vehicle.setVehicleId(vehicleId);

                    vehicles.add(position, vehicle);
                    // Keeps the selection on the same card: with the selection at 2 and an insert
                    // at 1, it becomes 3. A value of -1 stays -1, since -1 is never >= a valid
                    // position. If the new vehicle is already expanded, it takes the selection
                    // instead.
                    if (vehicle.isExpanded()) selectedPosition = position;
                    else if (selectedPosition >= position) selectedPosition++;
                    view.notifyVehicleInserted(position);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view!=null){view.setProgressBar(false);view.showToast(error.getMessage());}
            }

            @Override
            public void onNetworkFailure(int resId) {
                if (view!=null){view.setProgressBar(false);view.showToast(view.getContext().getString(resId));}
            }
        });
    }


    public void deleteVehicle(
            final int position, Context context , String token , String consumerId, final Map<String, String> params){
        if(view==null)return;
        view.setProgressBar(true);

        Map<String, Integer> map = new HashMap<>();
        // Both ids are parsed to Integer, so a non-numeric consumerId or vehicleId throws
        // NumberFormatException before any request is sent.
        map.put("consumerId", Integer.parseInt(consumerId));
        map.put("vehicleId", Integer.parseInt(vehicles.get(position).getVehicleId()));

        repository.deleteVehicle(token, map, new ApiService.Callback<MVehilcleDelete>() {
            @Override
            public void onSuccess(MVehilcleDelete response) {
                if (view!=null){
                    view.setProgressBar(false);
                    // The card is read again at position when the response arrives, so the list
                    // must not shift in the meantime or a different card is removed.
                    MVehicle vc = vehicles.get(position);
                    vehicles.remove(position);
                    // Deleting at 1 with the selection at 3 moves it to 2, and deleting the
                    // selected card resets it to -1. Deletions after the selection leave it
                    // unchanged.
                    if (position < selectedPosition) selectedPosition--;
                    else if (position == selectedPosition) selectedPosition = -1;
                    view.notifyVehicleRemoved(position);
                    // Non-empty params lead to the deleted vehicle's details. Only when params are
                    // null or empty does an emptied list show the empty state.
                    if (!ValidationUtils.isNullOrEmpty(params))
                        view.showDeleteDetails(position, params, vc);
                    else if (ValidationUtils.isEmpty(vehicles))
                        view.showEmptyState();
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view!=null){view.setProgressBar(false);view.showToast(error.getMessage());}
            }

            @Override
            public void onNetworkFailure(int resId) {
                if (view!=null){view.setProgressBar(false);view.showToast(view.getContext().getString(resId));}
            }
        });
    }

    /**
     * Needs a non-null view and a list already set by setVehicles.
     */
    public void updateVehicleCount() {
        view.showVehicleCount(vehicles.size());
    }


    public void loadColors(String token){
        // Skips the request when isNullOrEmpty reports the view as missing.
        if (ValidationUtils.isNullOrEmpty(view))return;
        repository.getVehicleColors(token, new ApiService.Callback<ArrayList<MVColor>>() {
            @Override
            public void onSuccess(ArrayList<MVColor> response) {
                if (ValidationUtils.isNullOrEmpty(view))return;
                view.onColorsLoaded(response);
            }

            @Override
            public void onFailure(MError error) {
                // A server error calls onColorsLoading and shows its message, while a network
                // failure calls onColorsLoading with no toast.
                if (view!=null){view.onColorsLoading();view.showToast(error.getMessage());}
            }

            @Override
            public void onNetworkFailure(int resId) {
                if (view!=null){view.onColorsLoading();}
            }
        });
    }


    public void loadMakers(String token){
        if (ValidationUtils.isNullOrEmpty(view))return;
        repository.getVehicleMakers(token, new ApiService.Callback<ArrayList<MVMaker>>() {
            @Override
            public void onSuccess(ArrayList<MVMaker> response) {
                if (ValidationUtils.isNullOrEmpty(view))return;
                view.onMakesLoaded(response);
            }

            @Override
            public void onFailure(MError error) {
                // Same failure handling as colors: only server errors show a toast.
                if (view!=null){view.onMakesLoading();view.showToast(error.getMessage());}
            }

            @Override
            public void onNetworkFailure(int resId) {
                if (view!=null){view.onMakesLoading();}
            }
        });
    }


    public void loadModels(String token){
        if (ValidationUtils.isNullOrEmpty(view))return;
        repository.getVehicleModels(token, new ApiService.Callback<ArrayList<MVModel>>() {
            @Override
            public void onSuccess(ArrayList<MVModel> response) {
                if (ValidationUtils.isNullOrEmpty(view))return;
                view.onModelsLoaded(response);
            }

            @Override
            public void onFailure(MError error) {
                // Same failure handling as colors and makes.
                if (view!=null){view.onModelsLoading();view.showToast(error.getMessage());}
            }

            @Override
            public void onNetworkFailure(int i) {
                if (view!=null){view.onModelsLoading();}

            }
        });
    }




    /**
     * With nothing selected (-1), the tapped card is selected and expanded. Tapping the selected
     * card flips its flag, and collapsing first resets editedModel to model, so unsaved edits are
     * dropped. Tapping another card while the selection is in range collapses and resets the old
     * card, then selects and expands the new one, refreshing both. A selection outside the list
     * matches no case, and nothing changes.
     */
    public void toggleExpanded(int adapterPosition) {
        if (-1 == this.selectedPosition) {
            selectedPosition = adapterPosition;
            final MVehicle vehicle = vehicles.get(selectedPosition);
            vehicle.setExpanded(true);
            // set stores the same object that was just changed in place.
            vehicles.set(selectedPosition, vehicle);
            view.refreshItem(selectedPosition);
        }
        else if (this.selectedPosition == adapterPosition) {
            final MVehicle vehicle = vehicles.get(selectedPosition);
            if (vehicle.isExpanded()) vehicle.setEditedModel(vehicle.getModel());
            vehicle.setExpanded(!vehicle.isExpanded());
            vehicles.set(selectedPosition, vehicle);
            view.refreshItem(selectedPosition);
        }
        else if (this.selectedPosition >= 0 && this.selectedPosition < this.vehicles.size()) {
            MVehicle vehicle = vehicles.get(selectedPosition);
            vehicle.setExpanded(false);
            vehicle.setEditedModel(vehicle.getModel());
            vehicles.set(selectedPosition, vehicle);
            view.refreshItem(selectedPosition);

            selectedPosition = adapterPosition;
            final MVehicle vehicle2 = vehicles.get(selectedPosition);
            vehicle2.setExpanded(true);
            vehicles.set(selectedPosition, vehicle2);
            view.refreshItem(selectedPosition);
        }
    }

    public void setVehicles(ArrayList<MVehicle> vehicles) {
        // Keeps the caller's list object rather than a copy, so the view receives the same list
        // that later adds and deletes change.
        this.vehicles=vehicles;
        view.showVehicles(vehicles);
    }
}
