package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * Checked exception, separate from NotFoundDefaultPaymentCardException; neither extends the other.
 * getMessage is not overridden, so the cause-only constructor reports the cause's toString as its
 * message.
 */
public class NotFoundPaymentCardException extends Exception {

    /**
     * Constructs a new {@code NotFoundPaymentCardException} that
     * includes the current stack trace.
     */
    public NotFoundPaymentCardException() {
        // do nothing
    }

    /**
     * Constructs a new {@code NotFoundPaymentCardException} with the
     * current stack trace and the specified detail message.
     *
     * @param detailMessage the detail message for this exception.
     */
    public NotFoundPaymentCardException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Constructs a new {@code NotFoundPaymentCardException} with the
     * current stack trace, the specified detail message and the specified cause.
     *
     * @param detailMessage the detail message for this exception.
     * @param throwable     the cause of this exception.
     */
    public NotFoundPaymentCardException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    /**
     * Constructs a new {@code NotFoundPaymentCardException} with the
     * current stack trace and the specified cause.
     *
     * @param throwable the cause of this exception.
     */
    public NotFoundPaymentCardException(Throwable throwable) {
        super(throwable);
    }
}
