/*
 * Turns the default, min and max strings of a VariantExtras into Date values, then clamps the
 * default into that range. The string "now" means the current moment. A default that is missing or
 * does not parse becomes the current moment, while a missing min or max stays null and leaves that
 * side unbounded.
 */
package pl.raldeza.androidmobill.main.models.point_of_sale;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import pl.raldeza.androidmobill.util.MyDateUtils;

public class ExtrasDates {

    public Date date;
    public Date minDate;
    public Date maxDate;

    /**
     * When dateHaveTheSameDayAsMin is true, min and max are moved onto the default date's calendar
     * day before clamping.
     */
    public ExtrasDates(VariantExtras extras, SimpleDateFormat datePattern, boolean dateHaveTheSameDayAsMin) {
        initialize(extras, datePattern, dateHaveTheSameDayAsMin);
    }

    public ExtrasDates(VariantExtras extras, SimpleDateFormat datePattern) {
        initialize(extras, datePattern, false);
    }

    private void initialize(VariantExtras extras, SimpleDateFormat datePattern, boolean dateHaveTheSameDayAsMin) {
        this.date = getVariantOptionDate(extras.getDefaultValue(), datePattern, true);
        this.minDate = getVariantOptionDate(extras.getMinValue(), datePattern, false);
        this.maxDate = getVariantOptionDate(extras.getMaxValue(), datePattern, false);

        // An inverted range collapses onto min. maxDate then points at the same Date object as
        // minDate.
        if (minDate != null && maxDate != null) {
            if (maxDate.before(minDate)) {
                maxDate = minDate;
            }
        }

        // Example: min 08:00 on one day and date 12:00 on a later day turns min into 08:00 on the
        // date's day. Because setDatePartTheSame changes the Date objects in place, an aliased min
        // and max are both moved by the first call.
        if (dateHaveTheSameDayAsMin) {
            setDatePartTheSame(minDate, date);
            setDatePartTheSame(maxDate, date);
        }

        // date is never null here, because the default is read with returnDateNowIfNull set to
        // true. After clamping, date may be the same object as minDate or maxDate.
        if (minDate != null && date.before(minDate)) {
            date = minDate;
        }
        if (maxDate != null && date.after(maxDate)) {
            date = maxDate;
        }
    }

    /**
     * Copies only year, month and day, using the default time zone; time of day stays as it was.
     * dest is changed in place.
     */
    private void setDatePartTheSame(Date dest, Date source) {
        if (dest != null && source != null) {
            Calendar destCal = Calendar.getInstance();
            Calendar sourceCal = Calendar.getInstance();
            destCal.setTime(dest);
            sourceCal.setTime(source);
            destCal.set(Calendar.YEAR, sourceCal.get(Calendar.YEAR));
            destCal.set(Calendar.MONTH, sourceCal.get(Calendar.MONTH));
            destCal.set(Calendar.DAY_OF_MONTH, sourceCal.get(Calendar.DAY_OF_MONTH));
            dest.setTime(destCal.getTimeInMillis());
        }
    }

    private Date getVariantOptionDate(String dateString, SimpleDateFormat datePattern, boolean returnDateNowIfNull) {
        Date date = null;
        if (dateString != null) {
            if (dateString.equals("now")) {
                date = new Date();
            } else {
                date = MyDateUtils.stringToDate(dateString, datePattern);
            }
        }
        // Used for the default only; a null result from parsing also falls back to the current
        // time.
        if (date == null && returnDateNowIfNull) {
            date = new Date();
        }
        return date;
    }
}
