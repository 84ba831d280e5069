package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * Base type for connection failures. NoSslConnectionException extends it, so catching this also
 * catches the SSL case.
 */
public class NoConnectionException extends Exception {

    private String url;
    private String message;


    /**
     * Constructs a new {@code NoConnectionException} that
     * includes the current stack trace.
     */
    public NoConnectionException() {

    }

    /**
     * Constructs a new {@code NoConnectionException} with the
     * current stack trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public NoConnectionException(String detailMessage) {
        super(detailMessage);
        message = detailMessage;
    }

    /**
     * Constructs a new {@code NoConnectionException} with the
     * current stack trace, the specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public NoConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }


    /**
     * Only the single-string constructor sets this field. The no-arg and message-with-cause
     * constructors make this return null.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public String getUrl() {
        return url;
    }
}
