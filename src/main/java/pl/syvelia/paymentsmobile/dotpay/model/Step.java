/*
 * Lists seven screen steps by name; the constants carry no fields or behaviour.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

public enum Step
{
    PAYMENT_FRAGMENT,
    WEB_REDIRECTION_FRAGMENT,
    PAYMENT_RESULT_ACTIVITY,
    CHANNEL_FRAGMENT,
    TRANSFER_BANK_WEB_VIEW_FRAGMENT,
    TRANSFER_FRAGMENT,
    TRANSFER_PARENT_FRAGMENT
}
