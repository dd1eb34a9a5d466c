/*
 * Callback that receives the new int value after a change.
 */
package app.parking.callback;

public interface ValueListener {
    void onValueChanged(int newValue);
}
