/*
 * Runs one fingerprint check and shows its progress in a FingerprintDialogFragment. startListening
 * passes this object to FingerprintManager as its callback, and the overridden callbacks relay
 * each outcome to the dialog. Success and user cancellation reach the AuthListener. The dialog is
 * created on the first showDialog and used directly by the callbacks, so showDialog should run
 * before any sensor callback arrives.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.support.annotation.RequiresApi;

import com.runtime.cipher.CharCipher;

@RequiresApi(Build.VERSION_CODES.M)
final class FingerprintAuthenticator extends FingerprintManager.AuthenticationCallback {

    interface AuthListener {

        void onSuccess();

        void onCancel();

    }

    private Context mContext;
    private FingerprintManager mFingerprintManager;
    private CancellationSignal mCancellationSignal;
    private FingerprintDialogFragment fingerprintDialog;
    private AuthListener mListener;
    private FingerprintDialogFragment.FingerprintCallback mCallback;

    /**
     * Serves as the key passed to CharCipher in decode.
     */
    private static long serialVersionUID = 8973019128477758782L;
    private static int sFlowSeed = 0;
    private static int sFlowIndex = 1;

    FingerprintAuthenticator(Context context,
                             FingerprintManager fingerprintManager,
                             AuthListener listener,
                             FingerprintDialogFragment.FingerprintCallback callback) {
        mContext = context;
        mFingerprintManager = fingerprintManager;
        mListener = listener;
        mCallback = callback;
    }

    /**
     * Start listening to device's fingerprint sensor.
     */
    @TargetApi(Build.VERSION_CODES.M)
    final void startListening() {
        // A fresh signal is made before the permission check, so stopListening can still clear it
        // when authenticate never runs. In that case no callback fires.
        mCancellationSignal = new CancellationSignal();
        if (mContext.checkSelfPermission(decode("").intern()) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Uses a null crypto object and zero flags, and delivers callbacks on the application's
        // main looper.
        mFingerprintManager.authenticate(null, mCancellationSignal, 0 /* flags */, this, new Handler(mContext.getApplicationContext().getMainLooper()));
        sFlowIndex = (sFlowSeed + 59) % 128;
    }

    /**
     * Stop listening to device's fingerprint sensor.
     */
    final void stopListening() {
        sFlowIndex = (sFlowSeed + 101) % 128;
        // n is 71 only when no signal is held, so calling this twice, or before startListening,
        // does nothing.
        int n = (!(mCancellationSignal != null)) ? 71 : 50;
        if (n != 71) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            sFlowIndex = (sFlowSeed + 57) % 128;
        }
    }

    /**
     * Tell the listener that the user cancelled the dialog.
     */
    final void cancel() {
        mListener.onCancel();
    }

    public final void showDialog(String message) {
        sFlowSeed = (sFlowIndex + 15) % 128;
        // The callback and hint text are set only when the dialog is first created, so messages
        // passed on later calls are ignored.
        if (fingerprintDialog == null) {
            fingerprintDialog = new FingerprintDialogFragment();
            fingerprintDialog.setCallback(mCallback);
            fingerprintDialog.setHintText(message);
            fingerprintDialog.setController(this);
        }
        // mContext must be an Activity here, or the cast throws ClassCastException.
        fingerprintDialog.show(((Activity) mContext).getFragmentManager(), decode("").intern());
        sFlowSeed = (sFlowIndex + 117) % 128;
        int n = (!(sFlowSeed % 2 != 0)) ? 54 : 42;
        if ((n != 42 ? 17 : 29) == 29) {
            ((FingerprintAuthenticator) null).hashCode();
        }
    }

    @Override
    public final void onAuthenticationError(final int n, final CharSequence charSequence) {
        fingerprintDialog.showErrorPersistent(charSequence);
        // Code 5 is FingerprintManager.FINGERPRINT_ERROR_CANCELED, and for it showHint runs after
        // the persistent error text is set.
        if (n == 5) {
            sFlowSeed = (sFlowIndex + 91) % 128;
            fingerprintDialog.showHint();
            sFlowIndex = (sFlowSeed + 75) % 128;
        }
    }

    @Override
    public final void onAuthenticationHelp(final int n, final CharSequence charSequence) {
        sFlowIndex = (sFlowSeed + 73) % 128;
        // Help messages report recoverable problems while the request stays active, so they are
        // shown only briefly.
        fingerprintDialog.showErrorTemporarily(charSequence);
        sFlowSeed = (sFlowIndex + 57) % 128;
        int n2 = (!(sFlowSeed % 2 != 0)) ? 64 : 24;
        if (n2 == 24) {
            int quotient = 23 / 0;
        }
    }

    @Override
    public final void onAuthenticationFailed() {
        sFlowIndex = (sFlowSeed + 87) % 128;
        if ((sFlowIndex % 2 != 0) ? true : false) {
            // Both branches show the same not-recognized string. A failed match leaves the request
            // running, so the user can try again.
            fingerprintDialog.showErrorTemporarily(mContext.getResources().getString(R.string.vco_fingerprint_not_recognized));
        } else {
            fingerprintDialog.showErrorTemporarily(mContext.getResources().getString(R.string.vco_fingerprint_not_recognized));
            ((FingerprintAuthenticator) null).hashCode();
        }
        sFlowIndex = (sFlowSeed + 37) % 128;
        int n = (!(sFlowIndex % 2 != 0)) ? 22 : 85;
        if (n != 85) {
            ((FingerprintAuthenticator) null).hashCode();
        }
    }

    @Override
    public final void onAuthenticationSucceeded(final FingerprintManager.AuthenticationResult authenticationResult) {
        fingerprintDialog.showSuccess();
        // The dialog stays up for 1300 ms to show success, but the listener is told at once,
        // before the dismissal.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                fingerprintDialog.dismiss();
            }
        }, 1300L);
        mListener.onSuccess();
        sFlowIndex = (sFlowSeed + 51) % 128;
        int n = (!(sFlowIndex % 2 != 0)) ? 77 : 96;
        if (n != 96) {
            final String[] array = null;
            int length = array.length;
        }
    }

    /**
     * Converts the input to chars and runs CharCipher on them with serialVersionUID as key. Then,
     * where sFlowIndex is odd, each char from index 4 is XORed with chars[i % 4] and the low 16
     * bits of (i - 4) times the key. The first four chars are left out of the returned string.
     */
    private static String decode(String s) {
        Object o = s;
        sFlowIndex = (sFlowSeed + 5) % 128;
        int n;
        if (!(s != null)) {
            n = 67;
        } else {
            sFlowSeed = (sFlowIndex + 91) % 128;
            n = (!(sFlowSeed % 2 != 0) ? 89 : 21);
        }
        if (n == 21) {
            o = s.toCharArray();
            final Object[] array = null;
            int length = array.length;
        } else if (n == 89) {
            o = s.toCharArray();
        }
        final char[] chars = CharCipher.apply(serialVersionUID, (char[]) o);
        for (int i = 4; i < chars.length; ++i) {
            sFlowIndex = (sFlowSeed + 99) % 128;
            if (sFlowIndex % 2 != 0) {
                chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * serialVersionUID);
            } else {
                chars[i] = (char) (chars[i] * chars[i % 4] * ((i >> 5) * serialVersionUID));
                i += 102;
            }
        }
        String s2 = new String(chars, 4, chars.length - 4);
        sFlowIndex = (sFlowSeed + 69) % 128;
        if (sFlowIndex % 2 == 0) {
            int quotient = 34 / 0;
        }
        return s2;
    }
}
