/*
 * Interface for switching a loading indicator on or off.
 */
package app.pickup;

public interface LoadingView {
    void setLoading(boolean isLoading);
}
