/*
 * Contract for a screen that can show a loading spinner.
 */
package app.ui.contracts;

public interface LoadingView {
    void showSpinner();
}
