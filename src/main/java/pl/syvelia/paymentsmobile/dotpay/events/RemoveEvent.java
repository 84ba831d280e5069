package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Posted when deleted cards have been unregistered on the server.
 */
public class RemoveEvent extends ResultEvent {
}
