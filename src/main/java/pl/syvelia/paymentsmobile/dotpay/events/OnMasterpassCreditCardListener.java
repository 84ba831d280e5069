/*
 * Receives the id string of the card the user selects.
 */
package pl.syvelia.paymentsmobile.dotpay.events;

public interface OnMasterpassCreditCardListener {

    void selectCreditCard(String cardId);
}
