package pl.syvelia.paymentsmobile.dotpay.utils;

import java.io.UnsupportedEncodingException;

/**
 * Falls back to the default charset instead of failing, so callers always get bytes.
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    /**
     * The text's bytes in the given charset; in the platform's default charset when the name is
     * not a charset.
     */
    public static byte[] getBytes(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
