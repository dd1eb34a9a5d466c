/*
 * Display contract driven by the subscription presenter: loading, subscribed or pending states,
 * results, refresh and the empty status view.
 */
package subscription;

import mp.wallypark.utility.mvp.MvpView;

public interface SubscriptionView extends MvpView {
    void showLoading();

    void showSubscribed(boolean isSubscribed);

    void showSubscriptionResult(boolean isSubscribed, String status);

    void showPending();

    void showUnsubscribed();

    void refreshState();

    void showEmptyStatus();
}
