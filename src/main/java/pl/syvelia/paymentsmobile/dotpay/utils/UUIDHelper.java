/*
 * Generates random identifiers from java.util.UUID: a control number with a local date-time suffix
 * appended, and a customer id with the hyphens stripped, leaving 32 hex characters.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class UUIDHelper {

    private final static String DATE_FORMAT = "-yyyyMMdd-hhmmss";

    public static String generateControlNumber() {
        return UUID.randomUUID().toString() + new SimpleDateFormat(DATE_FORMAT).format(new Date());
    }

    public static String generateCreditCardCustomerId() {
        return UUID.randomUUID().toString().replaceAll("[()\\-\\s]", "").trim();
    }
}
