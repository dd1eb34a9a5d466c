/*
 * Sends a user's email subscription choice to the repository and reports the outcome to a
 * subscription view. The subscribed flag arrives through onSubscribedChanged, and setConsumerIds
 * supplies the ids that subscribe puts into the request, so both should run before subscribe.
 * subscribe works out which outcome to show from the flag and the stored status, and builds a
 * consumer body and a subscription body from the profile. It hands both to one repository update,
 * whose callbacks clear the progress bar and either close the view or show an error toast.
 */
package app.subscription;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;

import java.util.HashMap;

import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;
import subscription.SubscriptionListener;

public class SubscriptionPresenter extends BasePresenter<SubscriptionView>
        implements ViewLifecycleAware, SubscriptionListener {

    /**
     * Holds the email argument given to the constructor; subscribe compares it case-insensitively
     * against status words.
     */
    public final String status;
    public final DataRepository repository;
    public String consumerId;
    public String subscriptionId;
    /**
     * Boxed so that null means no choice has been reported yet; subscribe refuses to send in that
     * case.
     */
    public Boolean subscribed;

    public SubscriptionPresenter(
            SubscriptionView view,
            DataRepository repository,
            String email) {
        this.view = view;
        this.repository = repository;
        this.status = email;
    }

    public void setConsumerIds(String consumerId, String subscriptionId) {
        this.consumerId = consumerId;
        this.subscriptionId = subscriptionId;
    }

    public void subscribe(MProfile profile) {
        if (ValidationUtils.isNull(view)) {
            return;
        }
        if(ValidationUtils.isNull(subscribed)){
            view.showInvalidState();
            view.close();
            return;
        }

        // Decides the outcome shown after success. With subscribed true, a stored value of
        // "Subscribed" or "pending" gives null, so nothing is marked pending, while "unsubscribed"
        // or any other text gives "pending". With subscribed false the result is always
        // "unsubscribed".
        final String capturedStatus;
        if (subscribed) {
            if ("pending".equalsIgnoreCase(status)
                    || "subscribed".equalsIgnoreCase(status)) {
                capturedStatus = null;
            } else if ("unsubscribed".
                    equalsIgnoreCase(status)) {
                capturedStatus = "pending";
            } else {
                capturedStatus = "pending";
            }
        } else {
            capturedStatus = "unsubscribed";
        }

        view.setProgressBar(true);
        final HashMap<String, String> consumerBody = new HashMap<>();
        consumerBody.put("consumerId", consumerId);
        consumerBody.put("airportID", String.valueOf(profile.getHomeLocationId()));
        consumerBody.put("emailAddress", profile.getEmail());

        final HashMap<String, String> subscriptionBody = new HashMap<>();
        subscriptionBody.put("email_address", profile.getEmail());
        // The status sent depends only on the flag, not on the stored value.
        subscriptionBody.put("status",
                !subscribed ?
                        "unsubscribed" :
                        "subscribed"
        );

        repository.updateEmailStatus(subscriptionId, consumerBody, subscriptionBody, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                // Only a non-null response hides the progress bar, updates the view from
                // capturedStatus and closes it.
                if(!ValidationUtils.isNull(s)){
                    view.setProgressBar(false);
                    if("unsubscribed".equalsIgnoreCase(capturedStatus)){
                        view.showStatus("unsubscribed");
                    }
                    view.setPending("pending".equalsIgnoreCase(capturedStatus));
                    view.close();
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
            public void onNetworkFailure(int errorRes) {
                if (view != null) {
                    view.setProgressBar(false);
                    // errorRes is a string resource id, resolved to text through the view's
                    // context.
                    view.showToast(view.getContext().getString(errorRes));
                }
            }
        });
    }

    @Override
    public void onSubscribedChanged(boolean subscribed) {
        // Stores the choice for the next subscribe call and mirrors it on the view.
        this.subscribed = subscribed;
        view.setSubscribed(subscribed);
    }
}
