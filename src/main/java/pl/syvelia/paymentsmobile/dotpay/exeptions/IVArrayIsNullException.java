package pl.syvelia.paymentsmobile.dotpay.exeptions;

/**
 * Exception thrown when IV array is null.
 */
public class IVArrayIsNullException extends Exception {

	/**
	 * Fixed serial version, so the serialized form does not depend on the class layout.
	 */
	private static final long serialVersionUID = 1L;
}
