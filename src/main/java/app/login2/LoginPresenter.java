/*
 * Drives login and signup for a LoginView through a DataRepository. Each request turns on the
 * view's progress bar, and the asynchronous callbacks turn it off and route success, server error
 * or network failure to view methods. Callbacks return early when the view field is null at that
 * time, so such results are dropped. A successful login for an active account stores the token,
 * consumer id and prepaid flag in the repository before the view is notified.
 */
package app.login2;

import android.content.Context;

import app.api.ApiService;
import app.api.DataRepository;
import config.ApiConfig;
import app.helpers.ValidationUtils;

import java.util.Map;

import mp.wallypark.controllers.constants.RestConstants;
import mp.wallypark.data.modal.MLogin;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Login and registration logic; talks to {@link DataRepository} and the view. */
public class LoginPresenter extends BasePresenter<LoginView> implements ViewLifecycleAware {

    public final DataRepository repository;

    public LoginPresenter(LoginView view, DataRepository repository) {
        this.repository = repository;
        this.view = view;
    }

    /** Adds the fixed signup fields to the given params and sends the signup request. */
    public void register(final Context context, final Map<String, String> params) {
        // The fixed fields are written into the caller's map before the view check, so the map is
        // changed even when no request is sent.
        params.put("ContactTypeId", String.valueOf(9));
        params.put("CompanyId", String.valueOf(616));
        params.put("OfferingsPrograms", String.valueOf(false));
        params.put("OptRewards", String.valueOf(true));
        if (view == null) return;
        view.setProgressBar(true);
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("MembershipId", 28);
        } catch (JSONException e) {
            e.printStackTrace();
            view.setProgressBar(false);
        }
        array.put(object);
        // The body holds every param as a string property plus a Memberships array with one
        // object, for example "Memberships":[{"MembershipId":28}].
        JSONObject signupRequest = new JSONObject(params);
        try {
            signupRequest.put("Memberships", array);
        } catch (JSONException e) {
            e.printStackTrace();
            view.setProgressBar(false);
        }
        repository.registerUser(ApiConfig.getApi(), signupRequest, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                if (view == null) return;
                view.setProgressBar(false);
                // The view receives the raw response together with the Email and Password entries
                // read back from the submitted map.
                view.onSignupSuccess(response, params.get("Email"), params.get("Password"));
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                // An empty error id shows the server message as a toast, and any non-empty id
                // shows the generic signup error instead.
                if (ValidationUtils.isEmpty(error.getErrorId())) {
                    view.showToast(error.getMessage());
                } else {
                    view.showSignupError();
                }
            }

            @Override
            public void onNetworkFailure(int msgId) {
                if (view == null) return;
                view.setProgressBar(false);
                // msgId is a string resource id, resolved through the view's context.
                view.showToast(view.getContext().getString(msgId));
            }
        });
    }

    /** Shows the memberships when the result is positive, otherwise the empty state. */
    public void onMembershipResult(int errRes) {
        // Zero and negative values both count as no memberships: for example, 1 shows the list,
        // while 0 or -1 shows the empty state.
        if (errRes <= 0) view.showNoMemberships(); else view.showMemberships();
    }

    public void login(final Context context, String username, String password) {
        if (view == null) return;
        view.setProgressBar(true);
        repository.login(ApiConfig.getApi(), username, password, new ApiService.Callback<MLogin>() {
            @Override
            public void onSuccess(MLogin data) {
                if (view == null) return;
                view.setProgressBar(false);
                // For an inactive account the view gets onLoginError followed by
                // onInactiveAccount.
                if (!data.getActive()) {
                    view.onLoginError();
                    view.onInactiveAccount();
                } else {
                    // The logout flag is cleared and the session stored (as the password login
                    // stores it) only for active accounts, before the view is told.
                    repository.putBoolean("sharedPreference_logOut", false);
                    repository.putString(RestConstants.SF_TOKEN, data.getAuthorizationToken());
                    repository.putString(RestConstants.SF_CONSUMERID, data.getConsumerId());
                    // Boolean.TRUE.equals turns a null flag into false instead of failing on
                    // unboxing.
                    repository.putBoolean(RestConstants.SF_MUST_BE_NON_PREPAID, Boolean.TRUE.equals(data.getMustBeNonPrepaid()));
                    view.onLoginComplete();
                    view.showUser(data);
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view == null) return;
                view.setProgressBar(false);
                view.onLoginError();
                String message = error.getMessage();
                // Only this exact server message, matched ignoring case, maps to the dedicated
                // auth error. Any other message, null included, is shown as a toast.
                if ("Authentication Failed.".equalsIgnoreCase(message)) {
                    view.showAuthError();
                } else {
                    view.showToast(message);
                }
            }

            @Override
            public void onNetworkFailure(int msgId) {
                if (view == null) return;
                view.setProgressBar(false);
                view.showToast(view.getContext().getString(msgId));
                view.onLoginError();
            }
        });
    }
}
