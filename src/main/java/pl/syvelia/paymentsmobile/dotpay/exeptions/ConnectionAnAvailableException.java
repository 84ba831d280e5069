package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * Checked exception, so callers must catch or declare it. It is unrelated to
 * NoConnectionException, so a catch for that type does not catch this one.
 */
public class ConnectionAnAvailableException extends Exception {

	private String message;


	/**
	 * Constructs a new {@code ConnectionAnAvailableException} that
	 * includes the current stack trace.
	 */
	public ConnectionAnAvailableException() { }

	/**
	 * Constructs a new {@code ConnectionAnAvailableException} with the
	 * current stack trace and the specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public ConnectionAnAvailableException(String detailMessage) {
		super(detailMessage);
		message = detailMessage;
	}


	/**
	 * Constructs a new {@code ConnectionAnAvailableException} with the
	 * current stack trace, the specified detail message and the specified cause.
	 *
	 * @param detailMessage the detail message for this exception.
	 * @param throwable the cause of this exception.
	 */
	public ConnectionAnAvailableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code ConnectionAnAvailableException} with the
	 * current stack trace and the specified cause.
	 *
	 * @param throwable
	 *            the cause of this exception.
	 */
	public ConnectionAnAvailableException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Returns only a message passed to the single-string constructor. The other constructors leave
	 * this null, even though the superclass still holds their message.
	 */
	@Override
	public String getMessage() {
		return message;
	}
}
