/*
 * Contract for showing an error message and offering a retry.
 */
package app.ui.contracts;

public interface ErrorView {
    void showError(String message);
    void showRetry();
}
