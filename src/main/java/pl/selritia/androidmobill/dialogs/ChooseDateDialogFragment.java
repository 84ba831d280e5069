/*
 * The arguments travel in the fragment's Bundle, so they survive recreation. onCreateDialog reads
 * them back, presets the pickers from the initial date or from now, and limits the date picker to
 * the bounds. OK then checks the picked day and minute against the bounds, because the time picker
 * is not limited. A refusal shows a toast and returns, but the AlertDialog button still dismisses
 * the dialog, so no date is delivered. The listener is a plain field set through
 * setDateChoseListener and is not kept across recreation.
 */
package pl.selritia.androidmobill.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;

import pl.raldeza.androidmobill.R;

/**
 * Picks a date and a time between an optional minimum and maximum. A choice outside them is
 * refused with the given message, or moved onto the bound when no message is given.
 */
public class ChooseDateDialogFragment extends DialogFragment {

    /**
     * Keys of the arguments Bundle, used both when writing it and when reading it.
     */
    private static final String BUNDLE_MIN_DATE = "minDate";
    private static final String BUNDLE_MAX_DATE = "maxDate";
    private static final String BUNDLE_INITIAL_DATE = "initialDate";
    private static final String BUNDLE_BEFORE_MIN_MSG = "beforeMinMsg";
    private static final String BUNDLE_AFTER_MAX_MSG = "afterMaxMsg";

    /**
     * Not stored in the Bundle, so after recreation it stays null and OK delivers nothing until it
     * is set again.
     */
    private OnDateChoseListener dateChoseListener;

    /**
     * Any argument may be null: no bound, now as the first date, no message.
     */
    public static ChooseDateDialogFragment newInstance(Date minDate, Date maxDate, Date initialDate,
                                                       Integer beforeMinMsgRes, Integer afterMaxMsgRes) {
        ChooseDateDialogFragment fragment = new ChooseDateDialogFragment();
        Bundle args = new Bundle();
        // putSerializable accepts null, and getSerializable then returns null, which means no
        // bound.
        args.putSerializable(BUNDLE_MIN_DATE, minDate);
        args.putSerializable(BUNDLE_MAX_DATE, maxDate);
        args.putSerializable(BUNDLE_INITIAL_DATE, initialDate);
        // Message resource ids are stored as boxed Integers so that null can mean no message.
        args.putSerializable(BUNDLE_BEFORE_MIN_MSG, beforeMinMsgRes);
        args.putSerializable(BUNDLE_AFTER_MAX_MSG, afterMaxMsgRes);
        fragment.setArguments(args);
        return fragment;
    }

    public void setDateChoseListener(OnDateChoseListener dateChoseListener) {
        this.dateChoseListener = dateChoseListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final Date minDate = (Date) args.getSerializable(BUNDLE_MIN_DATE);
        final Date maxDate = (Date) args.getSerializable(BUNDLE_MAX_DATE);
        Date initialDate = (Date) args.getSerializable(BUNDLE_INITIAL_DATE);
        final Integer beforeMinMsg = (Integer) args.getSerializable(BUNDLE_BEFORE_MIN_MSG);
        final Integer afterMaxMsg = (Integer) args.getSerializable(BUNDLE_AFTER_MAX_MSG);

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_date, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timePicker);

        // Starts from the current time in the default time zone, used only when no initial date
        // was given.
        Calendar calendar = Calendar.getInstance();
        if (initialDate != null) {
            calendar.setTime(initialDate);
        }
        // Calendar months start at zero, which is what DatePicker expects, so the month is passed
        // on unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // setMinDate and setMaxDate limit only the days that can be picked, which is why OK checks
        // the full date again.
        if (minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate.getTime());
        }
        // The 24-hour view takes HOUR_OF_DAY (0–23) directly, with no AM/PM conversion.
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A fresh Calendar supplies the time zone and all fields; set then overwrites
                    // the date, hour and minute.
                    Calendar chosen = Calendar.getInstance();
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                    // Seconds and milliseconds are zeroed. For example, with minDate 10:30:20,
                    // picking 10:30 on that day gives 10:30:00, which is before minDate, so the
                    // user gets the toast or is moved onto 10:30:20.
                    chosen.set(Calendar.MILLISECOND, 0);
                    Date date = chosen.getTime();
                    if (minDate != null && date.before(minDate)) {
                        if (beforeMinMsg != null) {
                            showToast(beforeMinMsg);
                            return;
                        }
                        // Moving onto the bound returns minDate itself, including its seconds.
                        date = minDate;
                    }
                    // Runs after any change made by the minimum check, so a date moved onto
                    // minDate is still compared with maxDate.
                    if (maxDate != null && date.after(maxDate)) {
                        if (afterMaxMsg != null) {
                            showToast(afterMaxMsg);
                            return;
                        }
                        date = maxDate;
                    }
                    // Without a listener, OK just closes the dialog.
                    if (dateChoseListener != null) {
                        dateChoseListener.onDateSelected(date);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void showToast(int messageRes) {
        // getContext is null once the fragment is detached, and a toast then has nothing to attach
        // to.
        if (getContext() != null) {
            Toast.makeText(getContext(), messageRes, Toast.LENGTH_LONG).show();
        }
    }

    public interface OnDateChoseListener {
        void onDateSelected(Date date);
    }
}
