package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Reply to the one-time password request; none of its values is read.
 */
public class OTPInit {
}
