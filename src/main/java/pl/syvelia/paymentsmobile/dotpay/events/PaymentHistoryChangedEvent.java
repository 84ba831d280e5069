package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Posted when the stored payment history was refreshed.
 */
public class PaymentHistoryChangedEvent extends ResultEvent {
}
