/*
 * Callback contract with one no-argument hook for requesting a refresh.
 */
package reservation;

public interface RefreshListener {
    void onRefreshRequested();
}
