/*
 * Contract for a field that can show or clear an error message.
 */
package app.corporate;

public interface EmailErrorView {
    void clearError();

    void showError(String message);
}
