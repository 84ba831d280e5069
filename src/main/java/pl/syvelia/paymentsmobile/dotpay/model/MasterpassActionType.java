package pl.syvelia.paymentsmobile.dotpay.model;

/**
 * What the wallet is used for: paying with a chosen card, or the wallet's own checkout.
 */
public enum MasterpassActionType {
    /**
     * Any switch on this type has to handle both cases.
     */
    PAYMENT,
    CHECKOUT
}
