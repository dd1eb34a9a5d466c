/*
 * Screen contract the subscription presenter drives: subscribed and pending flags, status text, an
 * invalid-state notice and closing.
 */
package app.subscription;

import mp.wallypark.utility.mvp.MvpView;

public interface SubscriptionView extends MvpView {

    void setSubscribed(boolean subscribed);

    void setPending(boolean pending);

    void close();

    void showStatus(String status);

    void showInvalidState();
}
