package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * Inherits the overridden getMessage, so only the single-string constructor yields a message. The
 * message-with-cause constructor reports null even though a message was passed.
 */
public class NoSslConnectionException extends NoConnectionException {

    /**
     * Constructs a new {@code NoSslConnectionException} that
     * includes the current stack trace.
     */
    public NoSslConnectionException() {
        super();
    }

    /**
     * Constructs a new {@code NoSslConnectionException} with the
     * current stack trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public NoSslConnectionException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code NoSslConnectionException} with the
     * current stack trace, the specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public NoSslConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }



}
