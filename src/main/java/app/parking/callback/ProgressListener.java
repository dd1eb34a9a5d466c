/*
 * Callback pair: int progress updates plus a separate completion signal.
 */
package app.parking.callback;

public interface ProgressListener {
    void onProgress(int progress);
    void onComplete();
}
