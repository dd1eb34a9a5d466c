/*
 * Loads a consumer's vehicles and deletes single vehicles through DataRepository, reporting each
 * outcome to the attached VehicleView. Every request first shows the progress bar, and every
 * callback branch hides it before showing data, the empty state, an error or a toast. Callbacks
 * recheck the view for null because answers arrive later, when the view may be gone.
 */
package vehicle.view;

import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.api.ApiService;
import app.api.DataRepository;
import mp.wallypark.data.modal.MVehicle;
import mp.wallypark.data.modal.MVehilcleDelete;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class VehiclePresenter extends BasePresenter<VehicleView> implements ViewLifecycleAware {

    public final DataRepository repository;

    public VehiclePresenter(VehicleView view, DataRepository repo) {
        this.view = view;
        this.repository = repo;
    }

    public void loadVehicles(String token, String consumerId) {
        if (view == null) return;

        view.setProgressBar(true);
        // consumerId must be a decimal string such as "42"; otherwise parseInt throws
        // NumberFormatException before any request is sent.
        int Id = Integer.parseInt(consumerId);


        repository.getVehicles(token, Id, new ApiService.Callback<List<MVehicle>>() {
            @Override
            public void onSuccess(List<MVehicle> result) {
                if (!ValidationUtils.isNull(view)) {
                    view.setProgressBar(false);
                    // Results are copied into an ArrayList because showVehicles takes that type;
                    // an empty result goes to the empty state instead.
                    ArrayList<MVehicle> list = new ArrayList<>();
                    if (!ValidationUtils.isEmpty(result)) {
                        list.addAll(result);
                        view.showVehicles(list);
                    } else {
                        view.showEmptyState();
                    }
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(error.getMessage());
                    // A server error shows its message and the error state; a network failure
                    // below shows only the error state.
                    view.showError();
                }
            }

            @Override
            public void onNetworkFailure(int resId) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showError();
                }
            }
        });
    }


    public void RemoveConsumerVehicle(MVehicle vehicle, String token, String consumerId) {
        if (view == null) return;

        view.setProgressBar(true);
        Map<String, Integer> body = new HashMap<>();
        // Both ids are sent as integers, e.g. consumerId "7" and vehicleId "3" become
        // {consumerId=7, vehicleId=3}.
        body.put("consumerId", Integer.parseInt(consumerId));
        body.put("vehicleId", Integer.parseInt(vehicle.getVehicleId()));

        repository.deleteVehicle(token, body,
                new ApiService.Callback<MVehilcleDelete>() {
                    @Override
                    public void onSuccess(MVehilcleDelete result) {
                        if (view != null) {
                            view.setProgressBar(false);
                            // The passed-in vehicle is removed from the view without reloading the
                            // list.
                            view.removeVehicle(vehicle);
                        }
                    }
                    @Override
                    public void onFailure(MError error) {
                        if (view != null) {
                            view.setProgressBar(false);
                            view.showToast(error.getMessage());
                        }
                    }
                    @Override
                    public void onNetworkFailure(int resId) {
                        if (view != null) {
                            view.setProgressBar(false);
                            // Unlike loadVehicles, the network failure here resolves the resource
                            // id through the view's Context and toasts it.
                            view.showToast(view.getContext().getString(resId));
                        }
                    }
                });
    }


}
