package pl.syvelia.paymentsmobile.dotpay.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.CalendarFragmentDialog;
import pl.syvelia.paymentsmobile.dotpay.listener.OnReadCvvValue;
import pl.syvelia.paymentsmobile.dotpay.model.Date;

/**
 * Dialogs and snackbars of the SDK. The two question dialogs are returned unshown.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    /**
     * A question answered with OK (runs the listener) or No (closes it).
     */
    public static Dialog createSimpleOkNoErrorDialog(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dpsdk_ok_button, onOk)
                .setNegativeButton(android.R.string.no, null)
                .create();
    }

    /**
     * A confirmation answered with OK (runs the listener) or Cancel (closes it).
     */
    public static Dialog createSimpleOkErrorDialog(Activity activity, String message, DialogInterface.OnClickListener onOk) {
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.dpsdk_ok_button, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static void createSimpleSnackBarInfo(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void createSimpleSnackBarInfoWithCallback(View view, String message, Snackbar.Callback callback) {
        // The callback is told when the bar is shown and when it goes away.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).addCallback(callback).show();
    }

    /**
     * With a null listener the action is not shown.
     */
    public static void createSnackBarWithAction(View view, String message, String action, View.OnClickListener listener) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }

    /**
     * Shows the month and year picker, which reports the date to the target fragment.
     */
    public static void createCalendarDialog(Fragment target, FragmentManager fragmentManager, Date date) {
        CalendarFragmentDialog dialog = CalendarFragmentDialog.newInstance(date);
        // Request code 0. The picked date is reported to this target fragment.
        dialog.setTargetFragment(target, 0);
        // The class name is the tag, so the dialog can be found in the manager.
        dialog.show(fragmentManager, CalendarFragmentDialog.class.getName());
    }

    /**
     * Shows a dialog that asks for the CVV of the card with this masked number. OK hands the
     * field to the listener, which closes the dialog once the value is valid.
     */
    public static Dialog createCustomCVVDialog(final Activity activity, String maskedNumber, final OnReadCvvValue onReadCvvValue) {
        final EditText cvvText = new EditText(activity);
        // A number pad with masked digits.
        cvvText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(maskedNumber)
                .setView(cvvText)
                .setPositiveButton(R.string.dpsdk_ok_button, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // getButton returns null until the dialog is shown, so show must come first.
        dialog.show();
        // Replacing the button's listener keeps the dialog open on an invalid CVV, so the listener
        // must dismiss it itself.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReadCvvValue.getCvv(activity, cvvText, dialog);
            }
        });
        // Returned already shown, unlike the two question dialogs.
        return dialog;
    }
}
