/*
 * Sends one position to the server for the stored consumer, and tells the worker view when the
 * request has ended. The view field it uses is inherited from BasePresenter and is set in the
 * constructor, so pollLocationOnServer depends on a non-null view.
 */
package mp.wallypark.controllers.services;

import app.helpers.ValidationUtils;

import app.api.ApiService;
import app.api.DataRepository;

import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;

class LocationServicePresenter extends BasePresenter<LocationServiceContract.SerivceView> implements LocationServiceContract.Presenter {

    private final DataRepository dataRepository;

    public LocationServicePresenter(LocationServiceContract.SerivceView view,DataRepository dataRepository) {
        this.view = view;
        this.dataRepository =dataRepository;
    }

    @Override
    public void pollLocationOnServer(double lat, double lng) {

        String consumerId = dataRepository.getString("sharedPreference_consumerId");
        String token = dataRepository.getString("sharedPreference_token");

        // Both stored values must be non-empty. Otherwise nothing is sent and updateJobStatus is
        // never called, so LocationDispatcher stays blocked until its one-minute timeout.
        if(ValidationUtils.isNotEmpty(consumerId) && ValidationUtils.isNotEmpty(token)) {
            dataRepository.getLocationDetails(token, consumerId, lat, lng, new ApiService.Callback<String>() {
                // Success, server error and network failure all call updateJobStatus, so any reply
                // releases the waiting worker; the response itself is discarded.
                @Override
                public void onSuccess(String response) {

                    view.updateJobStatus();

                }

                @Override
                public void onFailure(MError e) {
                    view.updateJobStatus();
                }

                @Override
                public void onNetworkFailure(int error) {
                    view.updateJobStatus();
                }
            });
        }

    }


}
