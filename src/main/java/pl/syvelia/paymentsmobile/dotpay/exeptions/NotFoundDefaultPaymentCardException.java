package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * Checked exception that keeps Throwable's own getMessage. The cause-only constructor therefore
 * reports the cause's toString as its message. It is unrelated to NotFoundPaymentCardException, so
 * a catch for one misses the other.
 */
public class NotFoundDefaultPaymentCardException extends Exception {

	/**
	 * Constructs a new {@code NotFoundDefaultPaymentCardException} that
	 * includes the current stack trace.
	 */
	public NotFoundDefaultPaymentCardException() {
		// do nothing
	}

	/**
	 * Constructs a new {@code NotFoundDefaultPaymentCardException} with the
	 * current stack trace and the specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public NotFoundDefaultPaymentCardException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code NotFoundDefaultPaymentCardException} with the
	 * current stack trace, the specified detail message and the specified cause.
	 *
	 * @param detailMessage the detail message for this exception.
	 * @param throwable the cause of this exception.
	 */
	public NotFoundDefaultPaymentCardException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code NotFoundDefaultPaymentCardException} with the
	 * current stack trace and the specified cause.
	 *
	 * @param throwable
	 *            the cause of this exception.
	 */
	public NotFoundDefaultPaymentCardException(Throwable throwable) {
		super(throwable);
	}
}
