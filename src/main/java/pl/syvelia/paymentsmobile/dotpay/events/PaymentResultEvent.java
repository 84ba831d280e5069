package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Posted when a card registration ends in a payment whose result is to be shown.
 */
public class PaymentResultEvent extends ResultEvent {
}
