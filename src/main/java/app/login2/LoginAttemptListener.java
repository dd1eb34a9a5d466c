/*
 * Single-method callback signalling that a login was attempted, with no data.
 */
package app.login2;

public interface LoginAttemptListener {
    void onLoginAttempted();
}
