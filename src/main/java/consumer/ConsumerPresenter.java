/*
 * Loads a consumer's profile and the parking-lot list through the repository and pushes each
 * result to the view, with both requests sharing one progress bar. Each fetch shows the bar. Its
 * success callback sets that request's flag to true and then calls finishLoadingIfDone, which
 * hides the bar and the loading state only once both flags are true. Once a flag is set, later
 * calls to the same fetch return at once. A failure of either request only shows a network error.
 */
package consumer;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ConsumerPresenter extends BasePresenter<ConsumerView> implements ViewLifecycleAware {
    /**
     * Only a successful profile response sets this to true, and nothing here resets it, so it
     * marks a completed load rather than one in flight.
     */
    public boolean isProfileLoading = false;
    public boolean isListLoading = false;
    public final DataRepository repository;

    public ConsumerPresenter(final ConsumerView view, DataRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    public void fetchProfile(String token, String consumerId) {
        if (view == null) {
            return;
        }
        if (isProfileLoading) {
            return;
        }
        view.setProgressBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        // Both include options are sent as the string "true", produced by String.valueOf.
        params.put("includeMembership", String.valueOf(true));
        params.put("includeVehicles", String.valueOf(true));
        repository.getProfile(token, params, new ApiService.Callback<MProfile>() {
            @Override
            public void onSuccess(MProfile profile) {
                // A callback can arrive after the view has gone, so each callback checks for a
                // null view before touching it.
                if (view == null) return;
                isProfileLoading = true;
                view.showProfile(profile);
                finishLoadingIfDone();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.showNetworkError();
            }

            @Override
            public void onNetworkFailure(int status) {
                if (view == null) return;
                view.showNetworkError();
            }
        });
    }

    public void handleStatusCode(Integer statusCode) {
        view.clearErrors();
        // Null, any value of -1 or below, and 12 select the fallback: -5 or 12 show it, while 0 or
        // 404 show the error message.
        if (ValidationUtils.isNull(statusCode) || -1 >= statusCode || 12 == statusCode) {
            view.showFallback();
        } else {
            view.showErrorMessage();
        }
    }

    public void fetchWallyParks(String token) {
        if (view == null) {
            return;
        }
        if (isListLoading) {
            return;
        }
        view.setProgressBar(true);

        repository.findParkingLots(token, new ApiService.Callback<List<MFindWallyPark>>() {
            @Override
            public void onSuccess(List<MFindWallyPark> list) {
                if (view == null) return;
                isListLoading = true;
                // The list is sorted in place by its elements' natural order, then copied into a
                // new ArrayList because the view takes that type.
                Collections.sort(list);
                view.showWallyParks(new ArrayList<>(list));
                finishLoadingIfDone();
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.showNetworkError();
            }

            @Override
            public void onNetworkFailure(int status) {
                if (view == null) return;
                view.showNetworkError();
            }
        });
    }

    public final void finishLoadingIfDone() {
        if (isProfileLoading && isListLoading) {
            view.setProgressBar(false);
            view.hideLoading();
        }
    }
}
