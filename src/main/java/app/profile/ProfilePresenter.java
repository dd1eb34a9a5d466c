/*
 * Drives the profile screen: loadProfile requests the consumer's profile, with membership and
 * vehicles, from the repository and hands the reply to the view, which is expected to pass it back
 * to fillProfile for field-by-field display. showParkLabel and updateProgress push single values
 * to the same view. The view field is shared state: loadProfile and showParkLabel return early
 * without a view, and each callback re-checks it because it runs after the request returns.
 */
package app.profile;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import formatting.PhoneFormatter;
import mp.wallypark.data.modal.MFindWallyPark;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class ProfilePresenter extends BasePresenter<ProfileView> implements ViewLifecycleAware {
    public final String endpoint;
    public final String consumerId;
    public final DataRepository api;

    public ProfilePresenter(ProfileView view, DataRepository api, String endpoint, String consumerId) {
        this.view = view;
        this.api = api;
        this.endpoint = endpoint;
        this.consumerId = consumerId;
    }

    /**
     * Looks up the park by indexOf with a probe carrying only the id, so a match depends on how
     * MFindWallyPark defines equality; with no match the label is left unchanged.
     */
    public void showParkLabel(int id, ArrayList<MFindWallyPark> parks) {
        if (view == null) return;
        MFindWallyPark mFindWallyPark = new MFindWallyPark();
        mFindWallyPark.setId(id);
        int fIndex = parks.indexOf(mFindWallyPark);
        if (fIndex > -1) {
            mFindWallyPark = parks.get(fIndex);
            view.showParkLabelText(String.format(Locale.getDefault(), "%s-%s", mFindWallyPark.getCode(), mFindWallyPark.getDescription()));
        }
    }

    public void loadProfile() {
        if (view == null) return;
        // Progress is switched on here, and each of the three callback branches switches it off
        // before showing the profile or a message.
        view.setProgressBar(true);
        Map<String, String> params = new HashMap<>();
        params.put("consumerId", consumerId);
        // Both include flags are sent as the string "true".
        params.put("includeMembership", String.valueOf(true));
        params.put("includeVehicles", String.valueOf(true));
        api.getProfile(endpoint, params, new ApiService.Callback<MProfile>() {
            @Override
            public void onSuccess(MProfile response) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showProfile(response);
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
            public void onNetworkFailure(int message) {
                if (view != null) {
                    view.setProgressBar(false);
                    // Network failures arrive as a string resource id, which is resolved through
                    // the view's context.
                    view.showToast(view.getContext().getString(message));
                }
            }
        });
    }

    public void fillProfile(MProfile mProfile) {
        view.setName(String.format(Locale.getDefault(), "%s %s", mProfile.getFirstName(), mProfile.getLastName()));
        // The address is shown only when address1, city, state, country and postal code are all
        // non-empty; otherwise setAddress is not called. A missing address2 becomes an empty
        // string, so its slot stays between two spaces.
        if (ValidationUtils.isNotEmpty(mProfile.getAddress1())
                && ValidationUtils.isNotEmpty(mProfile.getCity())
                && ValidationUtils.isNotEmpty(mProfile.getState())
                && ValidationUtils.isNotEmpty(mProfile.getCountry())
                && ValidationUtils.isNotEmpty(mProfile.getPostalCode()))
            view.setAddress(
                    String.format(Locale.getDefault(), "%s %s %s %s %s %s",
                            mProfile.getAddress1(),
                            ValidationUtils.isNotEmpty(mProfile.getAddress2()) ? mProfile.getAddress2() : "",
                            mProfile.getCity(),
                            mProfile.getState(),
                            mProfile.getCountry(),
                            mProfile.getPostalCode()));
        view.setEmail(mProfile.getEmail());
        // Without a home phone, setHomePhone is skipped and the view keeps whatever it showed
        // before.
        if (ValidationUtils.isNotEmpty(mProfile.getHomePhone())) view.setHomePhone(PhoneFormatter.format(mProfile.getHomePhone()));
        if (ValidationUtils.isNotEmpty(mProfile.getEmployerName()))
            view.setEmployerName(mProfile.getEmployerName());
        else view.hideEmployer();
        if (mProfile.isExpensifyEmailConfirmed())
            view.showExpensifyConfirmed();
        else view.showExpensifyUnconfirmed();

    }

    public void updateProgress(int score) {
        // Integer arithmetic amounts to dividing the score by ten with truncation: a score of 75
        // gives 750 / 100 = 7.
        int percentage = ((score * 10) / 100);
        view.setProgress(percentage);
    }
}
