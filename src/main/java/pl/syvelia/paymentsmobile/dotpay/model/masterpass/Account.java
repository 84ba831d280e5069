package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Reply to creating a wallet account; none of its values is read.
 */
public class Account {
}
