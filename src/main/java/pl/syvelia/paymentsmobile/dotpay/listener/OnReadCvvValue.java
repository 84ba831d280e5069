package pl.syvelia.paymentsmobile.dotpay.listener;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

/**
 * Receives the CVV typed into the dialog of DialogFactory.createCustomCVVDialog.
 */
public interface OnReadCvvValue {

    /**
     * Gets the field itself rather than its text, along with the dialog the field sits in.
     */
    void getCvv(Activity activity, EditText cvvText, Dialog dialog);
}
