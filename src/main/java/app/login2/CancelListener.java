/*
 * Single-method callback reporting a cancellation, with no arguments.
 */
package app.login2;

public interface CancelListener {
    void onCancel();
}
