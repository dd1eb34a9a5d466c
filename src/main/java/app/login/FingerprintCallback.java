package app.login;

import android.hardware.fingerprint.FingerprintManager;

/**
 * The outcome of a fingerprint scan: a matched finger, or the message of what went wrong.
 */
public interface FingerprintCallback {
    void onFingerprintSucceeded(FingerprintManager.AuthenticationResult result);

    void onFingerprintError(String error);
}
