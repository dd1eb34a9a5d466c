/*
 * Sends a user's email subscription status to a server and shows the result on a SubscriptionView.
 * onSubscribedChanged records the flag from the listener and mirrors it to the view.
 * setConsumerInfo has to run before submitSubscription, because the consumer id and target URL it
 * stores go into the request. submitSubscription builds two maps from the profile and passes them,
 * with the URL, to the repository. The repository's callback then clears progress and shows a
 * message or toast.
 */
package app.subscription2;

import app.api.ApiService;
import app.api.DataRepository;
import app.helpers.ValidationUtils;
import mp.wallypark.data.modal.MProfile;
import mp.wallypark.data.modal.errorHandler.MError;
import mp.wallypark.utility.mvp.BasePresenter;
import mp.wallypark.utility.mvp.ViewLifecycleAware;
import subscription.SubscriptionListener;

import java.util.HashMap;
import java.util.Map;

public class SubscriptionPresenter
        extends BasePresenter<SubscriptionView>
        implements ViewLifecycleAware, SubscriptionListener {


    // State
    public boolean subscribed = false;
    /**
     * Null until setConsumerInfo runs; it is sent as the consumerId body parameter.
     */
    public String consumerId;
    public final DataRepository repository;
    /**
     * Target URL that updateEmailStatus posts to, also set by setConsumerInfo.
     */
    public String subscriptionUrl;

    public SubscriptionPresenter(
            SubscriptionView view,
            DataRepository repository

    ) {
        this.view = view;

        this.repository = repository;


    }

    public void setConsumerInfo(String consumerId, String subscriptionUrl) {
        this.consumerId = consumerId;
        this.subscriptionUrl = subscriptionUrl;
    }

    public void submitSubscription(MProfile profile) {

        // Returns without touching the view when no view is attached.
        if (ValidationUtils.isEmpty(view)) return;

        // With the flag off, no request is made and only the progress indicator is hidden.
        if (!subscribed) {
            view.hideProgress();
            return;
        }

        // Loading UI
        view.setProgressBar(true);


        // Body parameters; the home location id is converted to a string, so a location of 12 is
        // sent as "12".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("consumerId", consumerId);
        paramsMap.put("airportID", String.valueOf(profile.getHomeLocationId()));
        paramsMap.put("emailAddress", profile.getEmail());

        // Second map passed to updateEmailStatus alongside the body map, carrying the email and a
        // status word taken from the flag.
        Map<String, String> urlMap= new HashMap<>();
        urlMap.put("email_address", profile.getEmail());
        urlMap.put("status", subscribed ? "subscribed" : "unsubscribed");

        repository.updateEmailStatus(subscriptionUrl, paramsMap,urlMap, new ApiService.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                // An empty response leaves the progress bar and the view as they were.
                if(!ValidationUtils.isEmpty(response)){
                    view.setProgressBar(false);
                    view.showMessage(response);
                    view.onSubscriptionUpdated();
                    view.hideProgress();
                }
            }

            @Override
            public void onFailure(MError error) {
                if( view != null){
                    view.setProgressBar(false);
                    view.hideProgress();
                    view.showToast(error.getMessage());
                }

            }



            @Override
            public void onNetworkFailure(int resId) {
                if( view != null){
                    view.setProgressBar(false);
                    // The network callback supplies a string resource id, which is resolved
                    // through the view's context.
                    view.showToast(view.getContext().getString(resId));
                }
            }
        });


    }

    @Override
    public void onSubscribedChanged(boolean subscribed) {
        // Stored so the next submitSubscription call knows whether to send a request.
        this.subscribed = subscribed;
        view.setSubscribed(subscribed);
    }


}
