/*
 * Sets a user's home location by sending an updated profile through the repository. The home
 * location is set on a clone, so the caller's profile object is not changed by the request. The
 * progress indicator turns on once a clone exists and turns off in each callback. On success the
 * view gets back the same id it asked for.
 */
package app.location;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;

import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class HomeLocationPresenter extends BasePresenter<HomeLocationView> implements ViewLifecycleAware {

    public final DataRepository api;

    public HomeLocationPresenter(HomeLocationView view, DataRepository dataRepository) {
        this.view = view;
        this.api = dataRepository;
    }

    /**
     * The profile must be non-null, because only CloneNotSupportedException is caught around the
     * clone call.
     */
    public void setHomeLocation(final int locationId, String token, MProfile profile) {
        if (view == null)
            return;

        // The home location is set on a copy of the profile
        MProfile clonedProfile = null;
        try {
            clonedProfile = (MProfile) profile.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // A failed clone leaves the copy null, so the method returns before showing progress and
        // no callback ever fires.
        if (ValidationUtils.isNull(clonedProfile))
            return;
        // Progress starts only after a usable copy exists, so the early return above never leaves
        // the indicator spinning.
        view.setProgressBar(true);
        clonedProfile.setHomeLocationId(locationId);
        api.updateProfile(token, false, false, clonedProfile, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String data) {
                if (view != null) {
                    view.setProgressBar(false);
                    // Hands back the locationId captured when the call was made, for example 7,
                    // rather than reading it from the server reply.
                    view.onHomeLocationSet(locationId);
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
            public void onNetworkFailure(int errorCode) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(view.getContext().getString(errorCode));
                }
            }
        });
    }
}
