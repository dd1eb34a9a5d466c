/*
 * Wraps one FingerprintManager.authenticate call. startAuth creates the cancellation signal and
 * registers this object as the callback, stopAuth cancels and forgets the signal, and the
 * framework's results are forwarded to FingerprintCallback. The signal field also marks whether a
 * scan the caller still wants is running.
 */
package fingerprint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import androidx.core.content.ContextCompat;

import app.login.FingerprintCallback;

import mp.wallypark.rel.R;

/**
 * Runs one fingerprint scan on the device's sensor and tells the callback how it ended.
 */
public class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    public final Context context;
    public final FingerprintCallback callback;
    public CancellationSignal cancellationSignal;

    public FingerprintAuthenticator(Context context, FingerprintCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Starts listening on the sensor; without the fingerprint permission nothing starts. */
    public void startAuth(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        cancellationSignal = new CancellationSignal();
        // Flags 0 and a null handler are passed, so the framework delivers the callbacks on the
        // main thread.
        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void stopAuth() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        callback.onFingerprintSucceeded(result);
    }

    @Override
    public void onAuthenticationFailed() {
        // This fires for a finger that was read but not recognised; the scan keeps running, so the
        // message only informs the caller.
        callback.onFingerprintError(context.getString(R.string.perm_error_fingerPrint_failed));
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        // After stopAuth the signal is null, so the cancellation error that cancel() itself
        // triggers is not reported as a failure.
        if (cancellationSignal != null) {
            callback.onFingerprintError(errString.toString());
        }
    }
}
