/*
 * Wraps FingerprintManager for one listen-for-fingerprint session. The constructor checks for
 * hardware and enrolled fingerprints, creates an AES/CBC/PKCS7 Android Keystore key that requires
 * user authentication, and initialises an encrypting cipher with it. start() passes that cipher as
 * the CryptoObject to authenticate and reports onAuthStarted, while a fresh inner
 * FingerprintHandler fans each system callback out to all registered listeners. cancel() fires the
 * cancellation signal and notifies listeners directly; the shared cancelled flag and the handler's
 * own flags keep the system's follow-up cancellation error from being forwarded again.
 */
package cz.dalmenia.libs.authorization;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * KeyGenParameterSpec and FingerprintManager need API 23.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAuth{
   
    private KeyStore keyStore;
    private Cipher cipher;
    /**
     * Stays null unless init succeeds, so after an init error no listener is registered and later
     * events reach nobody.
     */
    private List<FingerprintAuthCallbacks> callbacksList;
    /**
     * Created in init and replaced in start() once cancelled, because a cancelled signal cannot be
     * reset.
     */
    private CancellationSignal cancellationSignal;

    // Suppresses cancellation errors in FingerprintHandler
    private boolean cancelled = false;

    private final String TAG = "FingerprintAuth";
    /**
     * Alias under which generateKey stores the key and from which cipherInit reads it back.
     */
    private final String DEFAULT_KEY_NAME = "default_key";


    /**
     * Null when the system has no fingerprint service; init then reports NO_HW_DETECTED.
     */
    FingerprintManager manager;

    public FingerprintAuth(Context context, FingerprintAuthCallbacks callbacks) {
        init(context, callbacks);
    }

    public void cancel(){
        // Set before cancelling, so the CANCELED error the system reports next is dropped by the
        // handler; listeners get onAuthCancelled directly instead.
        cancelled = true;
        if (cancellationSignal != null)
            cancellationSignal.cancel();

        if (callbacksList != null){
            for (FingerprintAuthCallbacks callbacks : callbacksList)
                callbacks.onAuthCancelled();
        }
    }

    public void addFingerprintAuthCallbacks(FingerprintAuthCallbacks fingerprintAuthCallbacks){
        if (callbacksList == null)
            callbacksList = new ArrayList<>();

        // Duplicates are not filtered; a listener added twice receives each event twice.
        callbacksList.add(fingerprintAuthCallbacks);
    }

    /**
     * The checks run in order, and the first failure calls onInitError and returns, so the
     * listener is registered only when every step passes. generateKey must come before cipherInit,
     * which loads the key by its alias.
     */
    private void init(Context context, FingerprintAuthCallbacks callbacks){
        //Retrieve Fingerprint Manager
        manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        //Check whether Fingerprint Hardware is available or not
        if (manager == null || !manager.isHardwareDetected()){
            callbacks.onInitError(FingerAuthInitError.NO_HW_DETECTED);
            return;
        }
        //Check whether any fingerprint is enrolled
        if (!manager.hasEnrolledFingerprints()){
            callbacks.onInitError(FingerAuthInitError.NO_ENROLLED_FINGERPRINTS);
            return;
        }
        //Generate the key for the crypto object
        if (!generateKey()){
            callbacks.onInitError(FingerAuthInitError.INIT_ERROR);
            return;
        }

        //Initializing cipher for encryption
        if (!cipherInit()){
            callbacks.onInitError(FingerAuthInitError.INIT_ERROR);
            return;
        }

        cancellationSignal = new CancellationSignal();

        addFingerprintAuthCallbacks(callbacks);
    }

    //Start listening for fingerprint
    public void start(){
        try {
            // Cleared so that after a cancel() a restarted session forwards cancellation errors
            // again.
            cancelled = false;
            if (cancellationSignal == null || cancellationSignal.isCanceled())
                cancellationSignal = new CancellationSignal();
            // The key requires user authentication, so the cipher can only be used once a matching
            // fingerprint unlocks it.
            FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
            // A new FingerprintHandler per start() resets its success and lockout flags; with a
            // null Handler, callbacks come on the main looper.
            manager.authenticate(cryptoObject, cancellationSignal, 0, new FingerprintHandler(), null);
            // onAuthStarted
            if ( callbacksList != null ){
                for (FingerprintAuthCallbacks callbacks : callbacksList) {
                    callbacks.onAuthStarted();
                }
            }
        } catch ( IllegalStateException e ){
            // An IllegalStateException from authenticate is reported to every listener as
            // INIT_ERROR.
            if (callbacksList != null) {
                for (FingerprintAuthCallbacks callbacks : callbacksList) {
                    callbacks.onInitError(FingerAuthInitError.INIT_ERROR);
                }
            }
        }
    }

    //Generate keys here
    private boolean generateKey() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            KeyGenerator keyGenerator;
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key purposes, CBC block mode and PKCS7 padding must match the transformation
            // string in cipherInit, or cipher.init rejects the key.
            KeyGenParameterSpec.Builder keyGenParameterSpecBuilder = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT);
            keyGenParameterSpecBuilder.setBlockModes(KeyProperties.BLOCK_MODE_CBC);
            keyGenParameterSpecBuilder.setUserAuthenticationRequired(true);
            keyGenParameterSpecBuilder.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
            keyGenerator.init(keyGenParameterSpecBuilder.build());
            keyGenerator.generateKey();
        } catch (KeyStoreException | NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | ProviderException e) {
            // Any of these failures becomes false, which init reports as INIT_ERROR.
            return false;
        }

        return true;
    }

    //Initialise the cipher for encryption
    private boolean cipherInit() {
        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // The AndroidKeyStore instance must be loaded before getKey can read the alias.
            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(DEFAULT_KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | KeyStoreException | CertificateException | UnrecoverableKeyException | IOException | InvalidKeyException e) {
            // Any failure becomes false, which init reports as INIT_ERROR.
            return false;
        }
        return true;
    }

    /**
     * Turns FingerprintManager events into listener calls, iterating callbacksList on every event.
     */
    private class FingerprintHandler extends FingerprintManager.AuthenticationCallback {


        // Set after a successful scan; a following cancellation error is then ignored
        private boolean authSucceeded;
        // Set when too many attempts locked the sensor; a following cancellation error is then ignored
        private boolean locked;


        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            super.onAuthenticationError(errMsgId, errString);
            // A CANCELED error follows a success, a lockout or cancel(), and listeners have
            // already heard of each of these, so it is forwarded only when none of the three flags
            // is set.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_CANCELED ) {
                // FINGERPRINT_ERROR_CANCELED
                if (!authSucceeded && !locked && !cancelled) {
                    if (callbacksList != null) {
                        for (FingerprintAuthCallbacks callbacks : callbacksList) {
                            callbacks.onAuthError(errString.toString());
                        }
                    }
                }
            } else {
                // FINGERPRINT_ERROR_LOCKOUT: too many attempts
                if ( errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT )
                    locked = true;

                if (callbacksList != null) {
                    for (FingerprintAuthCallbacks callbacks : callbacksList) {
                        callbacks.onAuthError(errString.toString());
                    }
                }
            }

        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            super.onAuthenticationHelp(helpMsgId, helpString);
            if (callbacksList != null) {
                for (FingerprintAuthCallbacks callbacks : callbacksList) {
                    // Help text, e.g. a finger moved too fast, is passed on as a plain string and
                    // does not end the session.
                    callbacks.onAuthHelp(helpString.toString());
                }
            }
        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            if (callbacksList != null && !callbacksList.isEmpty()) {
                for (FingerprintAuthCallbacks callbacks : callbacksList) {
                    callbacks.onAuthSucceeded();
                }
            }
            // Set before the signal is cancelled, so the CANCELED error that follows is dropped.
            authSucceeded = true;

            if (cancellationSignal != null)
                cancellationSignal.cancel();
        }

        @Override
        public void onAuthenticationFailed() {
            super.onAuthenticationFailed();
            if (callbacksList != null) {
                for (FingerprintAuthCallbacks callbacks : callbacksList) {
                    // A single non-matching finger; the sensor keeps listening and listeners may
                    // show feedback.
                    callbacks.onAuthFailed();
                }
            }
        }
    }
}
