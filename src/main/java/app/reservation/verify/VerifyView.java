/*
 * Receives validation status codes and a progress value from the verify presenter.
 */
package app.reservation.verify;

public interface VerifyView {
    void showValidationStatus(int status);
    void showCodeStatus(int status);
    void showLookupStatus(int status);
    void showPercentage(int percentage);
}
