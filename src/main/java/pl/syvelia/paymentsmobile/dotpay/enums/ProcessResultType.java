package pl.syvelia.paymentsmobile.dotpay.enums;

/**
 * Outcome of a payment process, handed to the host in PaymentEndedEventArgs.
 */
public enum ProcessResultType {
    /**
     * The only value that means success.
     */
    OK,
    CONNECTION_ERROR,
    UNREGISTERED_PAYMENT_CARD,
    APPLICATION_ERROR,
    CANCELED,
    OPERATION_NOT_FOUND,
    AUTHENTICATION_ERROR,
    REQUIRED_PARAMETERS_NOT_PRESENT,
    PAYMENT_API_EXPIRED,
    UNKNOWN_ERROR,
    UNKNOWN_ACCOUNT,
    /**
     * The currency was not recognised.
     */
    UNKNOWN_CURRENCY
}
