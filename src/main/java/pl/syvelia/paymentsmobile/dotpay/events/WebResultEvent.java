package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Posted when the web payment page returned a payment result.
 */
public class WebResultEvent extends ResultEvent {
}
