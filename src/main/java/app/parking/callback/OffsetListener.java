/*
 * Callback that is given a single int offset when it changes.
 */
package app.parking.callback;

public interface OffsetListener {
    void onOffsetChanged(int offset);
}
