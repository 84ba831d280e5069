/*
 * Month-and-year picker dialog that reports the chosen date to the fragment that opened it.
 * newInstance stores the starting date and the current time as the earliest allowed date in the
 * arguments. onCreate reads them back and takes the target fragment as listener, onCreateDialog
 * builds the picker from those fields, and onDateSet hands the pick to that listener.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

import pl.syvelia.paymentsmobile.dotpay.model.Date;

public class CalendarFragmentDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static final String MIN_DATE = "MIN_DATE";
    public static final String YEAR = "YEAR";
    public static final String MONTH = "MONTH";
    public static final String DAY = "DAY";
    private int year;
    private int month;
    private int day;
    private long minDate;
    private OnCalendarDateListener callback;

    public interface OnCalendarDateListener {
        /**
         * Callback for when a date has been chosen.
         *
         * @param date - Data when the user has finished selecting a date.
         */
        void onDateSubmit(Date date);
    }

    public static CalendarFragmentDialog newInstance(Date date){
        final CalendarFragmentDialog dialog = new CalendarFragmentDialog();

        final Bundle args = new Bundle();
        args.putInt(YEAR, date.getYear());
        args.putInt(MONTH, date.getMonth());
        args.putInt(DAY, date.getDay());
        // Captured when newInstance runs, not when the dialog is shown, so dates before that
        // moment cannot be picked.
        args.putLong(MIN_DATE, Calendar.getInstance().getTimeInMillis());

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCalendarData();
        try {
            // The target fragment must implement OnCalendarDateListener; any other type is
            // rethrown as ClassCastException with a clearer message.
            callback = (OnCalendarDateListener) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement onDateSubmit");
        }

    }

    private void initCalendarData() {
        // Read from the arguments bundle, so the dialog must be built through newInstance; the
        // framework keeps arguments across recreation, so these fields come back as well.
        year = getArguments().getInt(YEAR);
        month = getArguments().getInt(MONTH);
        day = getArguments().getInt(DAY);
        minDate = getArguments().getLong(MIN_DATE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), DatePickerDialog.THEME_HOLO_LIGHT, this, year, month, day) {

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                // hide the day column so only month and year can be picked
                final int dayId = getContext().getResources().getIdentifier("android:id/day", null, null);
                // getIdentifier returns 0 when the platform has no such view, and then the day
                // column is left as it is.
                if (dayId != 0) {
                    final View dayPicker = findViewById(dayId);
                    if (dayPicker != null) {
                        dayPicker.setVisibility(View.GONE);
                    }
                }
            }
        };

        datePickerDialog.getDatePicker().setMinDate(minDate);
        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
        // The month arrives as DatePicker reports it, zero-based, which is the same base the
        // picker was given at creation, so the Date passed in and the one returned share that
        // convention.
        Date date = new Date(y, m, d);

        callback.onDateSubmit(date);
    }
}
