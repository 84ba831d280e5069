package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * Checked exception that keeps Throwable's own getMessage. The cause-only constructor reports the
 * cause's toString as its message, and the no-arg constructor reports null.
 */
public class OneClickUnableException extends Exception {

    /**
     * Constructs a new {@code OneClickUnableException} that
     * includes the current stack trace.
     */
    public OneClickUnableException() {
        // do nothing
    }

    /**
     * Constructs a new {@code OneClickUnableException} with the
     * current stack trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public OneClickUnableException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code OneClickUnableException} with the
     * current stack trace, the specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public OneClickUnableException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code OneClickUnableException} with the
     * current stack trace and the specified cause.
     *
     * @param throwable
     *            the cause of this exception.
     */
    public OneClickUnableException(Throwable throwable) {
        super(throwable);
    }
}
