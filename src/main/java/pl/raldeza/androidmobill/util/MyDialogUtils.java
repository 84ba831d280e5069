package pl.raldeza.androidmobill.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Small dialogs built from a message or a number picker layout.
 */
public class MyDialogUtils {

    /**
     * Upper bound of the picker when the caller gives no maximum (0).
     */
    public static final int NUMBER_PICKER_DEFAULT_MAX = 99;

    /**
     * The dialog reports exactly one of these two each time it is shown.
     */
    public interface MyNumberPickerDialogListener {
        void onNumberChosen(int number);

        void onPickerCanceled();
    }

    /**
     * Shows the layout's NumberPicker from 1 to max (0 means no maximum given) starting at value;
     * OK reports the picked number, cancel or back reports a cancel.
     */
    public static void showNumberPicker(Context context, String okButton, String cancelButton, int layoutId,
                                        int pickerId, int value, int max,
                                        final MyNumberPickerDialogListener listener) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(pickerId);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(max > 0 ? max : NUMBER_PICKER_DEFAULT_MAX);
        // Set after the range so the value is taken against 1..max rather than against the
        // picker's earlier range.
        numberPicker.setValue(value);
        // Stops the wheel from running on past max back to 1.
        numberPicker.setWrapSelectorWheel(false);

        new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(okButton, (dialog, which) -> listener.onNumberChosen(numberPicker.getValue()))
                .setNegativeButton(cancelButton, (dialog, which) -> listener.onPickerCanceled())
                .setOnCancelListener(dialog -> listener.onPickerCanceled())
                .show();
    }

    /**
     * Yes/no message dialog. A null listener still closes the dialog when its button is pressed.
     */
    public static void showDialog(Context context, String message, String yesButton, String noButton,
                                  DialogInterface.OnClickListener yesListener,
                                  DialogInterface.OnClickListener noListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(yesButton, yesListener)
                .setNegativeButton(noButton, noListener)
                .show();
    }
}
