package app.adapter.holders;

/**
 * Receives retry taps from the error row, with its adapter position.
 */
public interface RetryListener {
     void onRetry(int position);
}
