package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * A country from the channels reply; kept in PaymentModel, none of its values is read.
 */
public class Country {
}
