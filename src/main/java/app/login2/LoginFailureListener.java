/*
 * Single-method callback signalling a failed login, carrying no details.
 */
package app.login2;

public interface LoginFailureListener {
    void onLoginFailed();
}
