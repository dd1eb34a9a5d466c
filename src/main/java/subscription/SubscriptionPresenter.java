/*
 * Checks and changes a profile's email subscription status through the repository and drives the
 * subscription view. checkSubscription fetches the current status, and updateSubscription sends a
 * new one unless a listener is set, in which case the change is only handed to that listener.
 * Statuses are matched case-insensitively, and both subscribed and pending count as subscribed. A
 * failed request ends by resetting the view's subscribed state: checkSubscription falls back to
 * unsubscribed, while updateSubscription restores the value opposite to the one requested.
 */
package subscription;

import app.api.DataRepository;
import app.api.ApiService;
import app.helpers.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;

public class SubscriptionPresenter extends BasePresenter<SubscriptionView> implements ViewLifecycleAware {

    private final DataRepository api;
    private final String url;
    private final String consumerId;
    /**
     * When set, updateSubscription hands the change to this listener instead of making a request.
     */
    private SubscriptionListener listener;

    public SubscriptionPresenter(SubscriptionView view, DataRepository api, String consumerId, String url) {
        this.view = view;
        this.api = api;
        this.url = url;
        this.consumerId = consumerId;
    }

    public void handleSubscriptionStatus(String status) {
        // A null or empty status shows the empty status view and leaves the progress bar as it is.
        if (ValidationUtils.isNullOrEmpty(status)) {
            view.showEmptyStatus();

        } else {
            /*
            *Hide loading
            *Display subscribed or not-subscribed depending on the status
            */
            view.setProgressBar(false);
            view.showSubscribed(isSubscribed(status));
        }
    }

    private void finishRequest() {
        // Used when a status check fails: the view falls back to unsubscribed and is then
        // refreshed.
        setSubscribedState(false);
        view.showUnsubscribed();
        view.refreshState();
    }

    public void checkSubscription(final MProfile profile) {
        if(ValidationUtils.isNullOrEmpty(view)){
            return;
        }

        view.showLoading();
        view.setProgressBar(true);

        Map<String, String> headers = new HashMap<>();
        headers.put("consumerId", consumerId);
        // The home location id is sent as text in the airportID header, together with the consumer
        // id and the profile's email.
        String airportID = String.valueOf(profile.getHomeLocationId());
        headers.put("airportID", airportID);
        headers.put("emailaddress", profile.getEmail());

        api.getEmailStatus(url, headers, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String response) {

                // Only a non-empty reply updates the view, and the raw reply is passed along as
                // the status text.
                if (!ValidationUtils.isNullOrEmpty(response)) {
                    //Hide loading
                    view.setProgressBar(false);
                    /*
                    *Display subscribed or not-subscribed depending on the response
                    */
                    view.showSubscriptionResult(isSubscribed(response), response);
                    view.refreshState();
                }
            }

            @Override
            public void onFailure(MError error) {
                if(view != null) {
                    finishRequest();
                    view.showToast(error.getMessage());
                }
            }

            @Override
            public void onNetworkFailure(int errorID) {
                if(view != null) {
                    finishRequest();
                    // errorID is a string resource id, resolved through the view's context.
                    view.showToast(view.getContext().getString(errorID));
                }
            }
        });

    }

    public void setListener(SubscriptionListener listener) {
        this.listener = listener;
    }

    /**
    *A pending subscription also counts as subscribed
    */
    private boolean isSubscribed(String response) {
        // For example, "Pending" or "SUBSCRIBED" gives true, while "unsubscribed" or any other
        // text gives false.
        return "subscribed".equalsIgnoreCase(response) || "pending".equalsIgnoreCase(response);
    }

    private void setSubscribedState(boolean isSubscribed) {
        view.showSubscribed(isSubscribed);
    }

    public void updateSubscription(final boolean isToSubscribed, final String responseText, final MProfile profile) {
        if(ValidationUtils.isNullOrEmpty(view)){
            return;
        }

        // With a listener present no request is made; the listener alone reacts to the requested
        // value.
        if(!ValidationUtils.isNullOrEmpty(listener)){
            view.setProgressBar(false);
            listener.onSubscribedChanged(isToSubscribed);
            return;
        }

        /*
        *Check if already subscribed
        *If not, subscribe user or else unsubscribe user
        */
        final String requestedStatus;
        // responseText must be non-null here. A status that is already pending or subscribed
        // is kept as requestedStatus, so the same-status check below returns without a request.
        if (isToSubscribed) {
            boolean isTransitioning = responseText.equalsIgnoreCase("pending");
            boolean isSubscribed = responseText.equalsIgnoreCase("subscribed");

            if (isTransitioning || isSubscribed) {
                requestedStatus = responseText;
            } else {
                requestedStatus = "pending";
            }

        } else {
            // Unsubscribing always requests "unsubscribed", whatever the current text.
            requestedStatus = "unsubscribed";
        }

        // For example, isToSubscribed false with responseText "Unsubscribed" matches and returns,
        // while true with "unsubscribed" requests "pending" and goes on.
        if(requestedStatus!=null && requestedStatus.equalsIgnoreCase(responseText)){
            return;
        }

        view.setProgressBar(true);
        view.showLoading();

        Map<String, String> headers = new HashMap<>();
        headers.put("consumerId", consumerId);
        String airportID = String.valueOf(profile.getHomeLocationId());
        headers.put("airportID", airportID);
        headers.put("emailAddress", profile.getEmail());

        /*
        *Set the status the user will be subscribed or unsubscribed to
        */
        Map<String, String> body = new HashMap<>();
        // The body repeats the email and carries the requested status, which is either "pending"
        // or "unsubscribed" by the time a request is sent.
        body.put("email_address", profile.getEmail());
        body.put("status", requestedStatus);

        api.updateEmailStatus(url, headers, body, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String response) {

                if (!ValidationUtils.isNullOrEmpty(response)) {
                    /*
                     *Hide loading
                     *Display subscribed or not-subscribed depending on the response
                     */
                    view.setProgressBar(false);
                    view.refreshState();
                    // Since only those two statuses reach this point, one branch runs on each
                    // non-empty reply; the unsubscribed branch passes a fixed status text rather
                    // than the reply.
                    if ("unsubscribed".equalsIgnoreCase(requestedStatus)) {
                        view.showSubscriptionResult(isSubscribed(response), "unsubscribed");

                    } else if ("pending".equalsIgnoreCase(requestedStatus)) {
                        view.showPending();
                    }
                }
            }

            @Override
            public void onFailure(MError error) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.showToast(error.getMessage());
                    view.refreshState();
                    // Restores the subscribed state to the opposite of the requested value,
                    // undoing the requested toggle.
                    setSubscribedState(!isToSubscribed);
                }
            }

            @Override
            public void onNetworkFailure(int errorId) {
                if (view != null) {
                    view.setProgressBar(false);
                    view.refreshState();
                    view.showToast(view.getContext().getString(errorId));
                    setSubscribedState(!isToSubscribed);
                }
            }
        });
    }
}
