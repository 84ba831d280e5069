package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Posted when the web payment page returned transfer or cash instructions.
 */
public class TransferChannelChangedEvent extends ResultEvent {
}
