/*
 * A frameless dialog fragment that checks the device for fingerprint hardware, a secure lock
 * screen and enrolled fingerprints once its activity is created, and reports the first missing one
 * to the callback. If all three are present, it generates an AES/CBC/PKCS7 key in the Android
 * keystore under a fixed alias and initializes an encrypting cipher with it. It then wraps the
 * cipher in a CryptoObject and hands it to a FingerprintAuthenticator to start listening. The
 * callback is the parent fragment, cast in onAttach, and listening is stopped in onPause.
 */
package mp.wallypark.ui.loginSignup.login.fingerPrintHandler;

import app.login.FingerprintCallback;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.UiHelper;

import fingerprint.FingerprintAuthenticator;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import mp.wallypark.rel.R;
import mp.wallypark.ui.BaseTransLuscentDialogFragment;

/**
 * Handles all the fingerprint scanning features
 */
public class FingerPrintHandler extends BaseTransLuscentDialogFragment {
    //====================================================================================================
    // Class reference
    //====================================================================================================
    public Cipher cipher;
    /**
     * Set only by createKey, so createKey must run before initCipher reads from it.
     */
    public KeyStore keyStore;
    public FingerprintCallback callback;
    public Context context;
    /**
     * Stays null until authentication starts, which is why onPause checks it.
     */
    public FingerprintAuthenticator fingerprintAuth;
    //====================================================================================================
    // Key and cipher setup
    //====================================================================================================
    public final boolean initCipher() {
        // The transformation must match the block mode and padding fixed in createKey's key spec,
        // or cipher.init rejects the key.
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            callback.onFingerprintError("Failed to get Cipher");
            return false;
        }

        try {
            // The Android keystore takes no input stream, but it must still be loaded before
            // getKey can read entries.
            keyStore.load(null);
            // The alias must be the same string that createKey passes to
            // KeyGenParameterSpec.Builder.
            SecretKey key = (SecretKey) keyStore.getKey("loginTouchByWallyPark", null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (KeyPermanentlyInvalidatedException e) {
            // The key was invalidated by the system, for example after the lock screen was removed
            // or a new fingerprint was enrolled. No callback is made, so onActivityCreated falls
            // back to its generic toast. This catch has to come before InvalidKeyException, its
            // superclass.
            return false;
        } catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | InvalidKeyException e) {
            callback.onFingerprintError("Failed to init Cipher");
            return false;
        }
    }


    /**
     * Each step that fails reports through the callback and stops the method, so no key exists
     * under the alias and the following initCipher fails.
     */
    public final void createKey() {
        // Obtain a reference to the Keystore using the standard Android keystore container identifier
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            callback.onFingerprintError(e.getMessage());
            return;
        }

        KeyGenerator keyGenerator;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                    "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            callback.onFingerprintError("Failed to get KeyGenerator instance");
            return;
        }

        try {
            keyStore.load(null);
            // Because user authentication is required, operations with this key only succeed after
            // a fingerprint match, which is why the cipher is passed through a CryptoObject.
            keyGenerator.init(new KeyGenParameterSpec.Builder("loginTouchByWallyPark",
                    KeyProperties.PURPOSE_ENCRYPT |
                            KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException |
                InvalidAlgorithmParameterException
                | CertificateException | IOException exc) {
            callback.onFingerprintError(exc.getMessage());
        }
    }
    //====================================================================================================
    // Override method
    //====================================================================================================
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // The checks run in order and stop at the first failure, so the user sees only one
        // message: no hardware, then no secure lock screen, then no enrolled fingerprints.
        if (!fingerprintManager.isHardwareDetected()) {
            callback.onFingerprintError(UiHelper.getStringRes(context, R.string.perm_error_fingerPrint_noSupprot));
            return;
        }
        if (!keyguardManager.isKeyguardSecure()) {
            callback.onFingerprintError(UiHelper.getStringRes(context, R.string.perm_error_fingerPrint_lockScreen));
            return;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {
            callback.onFingerprintError(UiHelper.getStringRes(context, R.string.perm_error_fingerPrint_register));
            return;
        }

        // The order matters, because initCipher depends on the keyStore field assigned inside
        // createKey.
        createKey();
        boolean cipherInit = initCipher();
        if (cipherInit) {
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
            fingerprintAuth = new FingerprintAuthenticator(context, callback);
            fingerprintAuth.startAuth(fingerprintManager, cryptoObject);
        } else {
            // A failed cipher init reaches the user as a toast, not through the callback.
            UiHelper.showFormattedToast(context, R.string.perm_error_fingerPrint_common);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The parent fragment must implement FingerprintCallback, or this cast throws when the
        // dialog attaches.
        callback = (FingerprintCallback) getParentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.TransparentProgressDialog);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dialog_fingerprint, container, false);
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops scanning when the dialog leaves the foreground. The authenticator is null if a
        // device check or cipher init ended onActivityCreated early.
        if (fingerprintAuth != null)
            fingerprintAuth.stopAuth();
    }
}
