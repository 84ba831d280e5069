package pl.raldeza.androidmobill.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date formats of the servers and of the screens. Every factory returns a new SimpleDateFormat,
 * because the class is not thread safe.
 */
public class MyDateUtils {

    /**
     * Dates in the servers' JSON (the Gson date format of every backend) and in the app's own
     * stored values, e.g. 2024-05-17 14:03:09.
     */
    public static final String WINIX_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static SimpleDateFormat winixDateFormat() {
        // Locale.US keeps digits and separators fixed whatever the device language is.
        return new SimpleDateFormat(WINIX_DATE_PATTERN, Locale.US);
    }

    /**
     * Parking dates sent to the Rails backend, with the zone offset, e.g. 2024-05-17T14:03:09+0200.
     */
    public static SimpleDateFormat rubyOnRailsFormatV2() {
        // No time zone is set, so the offset written is that of the device's zone.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    }

    /**
     * The trip planner's date parameter, e.g. 2024-05-17.
     */
    public static SimpleDateFormat onlyDateWithoutTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /**
     * Dates of ticket variant extras, shown and sent alike, e.g. 17.05.2024.
     */
    public static SimpleDateFormat onlyDateWithoutTimeFormat2() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US);
    }

    /**
     * The trip planner's time parameter, e.g. 14:03:09.
     */
    public static SimpleDateFormat onlyTimeWithoutDateFormat() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US);
    }

    public static SimpleDateFormat onlyTimeWithoutDateAndWithoutSecFormat() {
        return new SimpleDateFormat("HH:mm", Locale.US);
    }

    public static SimpleDateFormat variantPickerDateTimeFormat() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US);
    }

    /**
     * Date and time as written in Poland, e.g. 17.05.2024 14:03 (with ":09" when withSeconds).
     */
    public static SimpleDateFormat polishDataFormat(boolean withSeconds) {
        return new SimpleDateFormat(withSeconds ? "dd.MM.yyyy HH:mm:ss" : "dd.MM.yyyy HH:mm", MyStringUtils.getPolishLocale());
    }

    /**
     * The day's name in the given language, e.g. "piątek", or "pt." when shortName.
     */
    public static SimpleDateFormat onlyDayNameDateFormat(boolean shortName, Locale locale) {
        return new SimpleDateFormat(shortName ? "EEE" : "EEEE", locale);
    }

    public static TimeZone getPolishTimeZone() {
        // A named zone, so summer time is taken into account.
        return TimeZone.getTimeZone("Europe/Warsaw");
    }

    /**
     * Null for a null date.
     */
    public static String dateToString(Date date, SimpleDateFormat format) {
        if (date == null) {
            return null;
        }
        return format.format(date);
    }

    /**
     * Null when the text is null or does not match the format.
     */
    public static Date stringToDate(String text, SimpleDateFormat format) {
        if (text == null) {
            return null;
        }
        try {
            // parse is lenient by default and ignores trailing text, so 2024-13-01 rolls over into
            // January of the next year rather than returning null.
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String dateToWinixString(Date date) {
        return dateToString(date, winixDateFormat());
    }

    public static Date winixStringToDate(String text) {
        return stringToDate(text, winixDateFormat());
    }

    /**
     * Hour and minute of an instant given in milliseconds since the epoch, in the device's zone.
     */
    public static String getTimeStringFromMillis(long millis) {
        // Device zone: the same millis show a different hour on a device set to another zone.
        return onlyTimeWithoutDateAndWithoutSecFormat().format(new Date(millis));
    }

    /**
     * Hour and minute of a time of day given in milliseconds since midnight, e.g. 49500000 gives
     * 13:45 whatever the device's zone.
     */
    public static String getTimeStringFromMillisWithGMTCorrection(long millisSinceMidnight) {
        SimpleDateFormat format = onlyTimeWithoutDateAndWithoutSecFormat();
        // GMT adds no offset, so 49500000 ms, which is 13 h 45 min after the epoch, prints as
        // 13:45.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millisSinceMidnight));
    }

    /**
     * A duration as hours, minutes and seconds, e.g. 3723000 gives 01:02:03; hours go past 24.
     */
    public static String millisToString(long millis) {
        // Milliseconds below a whole second are dropped, so 1999 gives 00:00:01.
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
    }

    /**
     * Milliseconds from the first date to the second, negative when the second is earlier.
     */
    public static long calculateDifferenceBetweenDatesInMillis(Date from, Date to) {
        // Either date being null throws a NullPointerException.
        return to.getTime() - from.getTime();
    }
}
