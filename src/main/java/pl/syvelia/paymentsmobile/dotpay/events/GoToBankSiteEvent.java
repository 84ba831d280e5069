package pl.syvelia.paymentsmobile.dotpay.events;

/**
 * Posted when the user asks to open the bank's site from the instructions.
 */
public class GoToBankSiteEvent extends ResultEvent {
}
