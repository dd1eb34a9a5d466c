package subscription;

/**
 * Told when the user switches the e-mail promotion subscription on or off, instead of the change
 * being sent by the presenter that reports it.
 */
public interface SubscriptionListener {
    void onSubscribedChanged(boolean subscribed);
}
