package pl.syvelia.paymentsmobile.dotpay.exeptions;

import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;

public class PaymentOperationException extends Exception {

	private String details;
	private String errorCode;


	/**
	 * Constructs a new {@code PaymentOperationException} that
	 * includes the current stack trace.
	 */
	public PaymentOperationException() {

	}

	/**
	 * Constructs a new {@code PaymentOperationException} with the
	 * current stack trace and the specified detail message.
	 *
	 * @param detailMessage
	 *            the detail message for this exception.
	 */
	public PaymentOperationException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Constructs a new {@code PaymentOperationException} with the
	 * current stack trace, the specified detail message and the specified cause.
	 *
	 * @param detailMessage the detail message for this exception.
	 * @param throwable the cause of this exception.
	 */
	public PaymentOperationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	/**
	 * Constructs a new {@code PaymentOperationException} with the
	 * current stack trace and the specified cause.
	 *
	 * @param throwable
	 *            the cause of this exception.
	 */
	public PaymentOperationException(Throwable throwable) {
		super(throwable);
	}

    /**
     * Constructs a new {@code PaymentOperationException} with the
     * specified detail message and specified error code.
     *
     * @param detailMessage
     *            the detail message for this exception.
     *  @param errorCode
     *            the value of error code.
     */
    public PaymentOperationException(String detailMessage, String errorCode) {
        // Does not pass the message to super, so Throwable's own message stays null. Callers still
        // see it through the overridden getMessage.
        this.details = detailMessage;
        this.errorCode = errorCode;
    }

    /**
     * Constructs a new {@code PaymentOperationException} with the
     * specified error code.
     *
     * @param errorCode represent ErrorCode
     */
    public PaymentOperationException(ErrorCode errorCode) {
        // errorCode must be non-null. Its detail becomes both the superclass message and the
        // details field.
        super(errorCode.getDetail());
        this.details = errorCode.getDetail();
        this.errorCode = errorCode.getErrorCode();
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Reports details, not the superclass message. The String, String-with-Throwable and Throwable
     * constructors therefore return null here, and setDetails changes what is reported.
     */
    @Override
    public String getMessage() {
        return details;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Matching ignores case, so "canceled" maps to CANCELED. Any code outside these six throws
     * IllegalArgumentException. A null errorCode, left by every constructor except the two that
     * set it, throws NullPointerException.
     */
    public ProcessResultType getProcessResultType(){
        if (errorCode.equalsIgnoreCase("UNKNOWN_ACCOUNT")) return ProcessResultType.UNKNOWN_ACCOUNT;
        if (errorCode.equalsIgnoreCase("OPERATION_NOT_FOUND")) return ProcessResultType.OPERATION_NOT_FOUND;
        if (errorCode.equalsIgnoreCase("CANCELED")) return ProcessResultType.CANCELED;
        if (errorCode.equalsIgnoreCase("AUTHENTICATION_ERROR")) return ProcessResultType.AUTHENTICATION_ERROR;
        if (errorCode.equalsIgnoreCase("REQUIRED_PARAMETERS_NOT_PRESENT")) return ProcessResultType.REQUIRED_PARAMETERS_NOT_PRESENT;
        if (errorCode.equalsIgnoreCase("PAYMENT_API_EXPIRED")) return ProcessResultType.PAYMENT_API_EXPIRED;
        throw new IllegalArgumentException("State string has invalid value");
    }
}
