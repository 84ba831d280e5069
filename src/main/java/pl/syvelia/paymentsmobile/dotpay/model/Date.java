package pl.syvelia.paymentsmobile.dotpay.model;

import java.util.Calendar;

/**
 * A calendar day for the card expiry picker. The month counts from 0, as in Calendar.
 */
public class Date {

    private final int year;
    private final int month;
    private final int day;

    /**
     * Today.
     */
    public Date() {
        // Today is taken in the default time zone.
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * The values are not checked: month must run from 0 to 11 and day must exist in that month.
     */
    public Date(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
