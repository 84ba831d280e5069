package pl.syvelia.paymentsmobile.dotpay.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

/**
 * Dates as the SDK stores them: "yyyy-MM-dd'T'HH:mm:ss", the form of the server's
 * creation_datetime.
 */
public final class DateHelper {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Oldest registration date first.
     */
    public static final Comparator<PaymentMethod> METHOD_PAYMENTS_COMPARATOR = new Comparator<PaymentMethod>() {
        @Override
        public int compare(PaymentMethod lhs, PaymentMethod rhs) {
            return paymentMethodDate(lhs.getRegistrationDate()).compareTo(paymentMethodDate(rhs.getRegistrationDate()));
        }
    };

    private DateHelper() {
    }

    public static String generateDate() {
        // Locale.US keeps the digits ASCII on any device. The time is local with no zone, and each
        // call makes a new formatter.
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * A missing or unreadable date counts as the oldest one.
     */
    public static Date paymentMethodDate(String date) {
        if (date == null) {
            // The epoch date makes an undated method sort first.
            return new Date(0);
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
        } catch (ParseException e) {
            // An unreadable date is also the epoch, so it sorts first as well.
            return new Date(0);
        }
    }

    /**
     * Whether the payment was made more than the given number of days ago; a payment without a
     * date counts as old.
     */
    public static boolean isOlderThanData(PaymentResult paymentResult, int days) {
        if (paymentResult.getCreation_datetime() == null) {
            return true;
        }
        // Parsed in the device's time zone. An unreadable date gives the epoch, so it counts as
        // old.
        long age = System.currentTimeMillis() - paymentMethodDate(paymentResult.getCreation_datetime()).getTime();
        // Strictly more than: with days = 30 the limit is 2,592,000,000 ms, and an age equal to
        // that is not old.
        return age > TimeUnit.DAYS.toMillis(days);
    }

    /**
     * Whether the moment (in milliseconds) lies more than the given number of minutes back.
     */
    public static boolean isOlderThanTime(Long millis, int minutes) {
        // A null millis throws on unboxing. With minutes = 5 the limit is 300,000 ms.
        return System.currentTimeMillis() - millis > TimeUnit.MINUTES.toMillis(minutes);
    }
}
