package pl.syvelia.paymentsmobile.dotpay.enums;

/**
 * Channel groups, as Channel.getPaymentType() maps them.
 */
public enum PaymentType {
    /**
     * Constant names are used exactly as written; no display text is attached.
     */
    CreditCards,
    FastTransfers,
    Transfers,
    MobileTransfers,
    PursesAndVouchers,
    Installment,
    Cash
}
