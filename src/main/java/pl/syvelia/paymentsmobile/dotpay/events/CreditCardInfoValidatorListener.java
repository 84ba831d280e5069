package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Field type of CreditCardInflater; no member of it is called.
 */
public interface CreditCardInfoValidatorListener {
}
