/*
 * Screen contract for the subscription flow: toggle state, messages, progress and an update
 * notice.
 */
package app.subscription2;

import mp.wallypark.utility.mvp.MvpView;

public interface SubscriptionView extends MvpView {

    void setSubscribed(boolean b);

    void showMessage(String message);

    void hideProgress();

    void onSubscriptionUpdated();
}
