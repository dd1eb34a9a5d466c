/*
 * Single-method callback that hands one String message to the implementer.
 */
package app.listener;

public interface MessageListener {
    void onMessage(String message);
}
