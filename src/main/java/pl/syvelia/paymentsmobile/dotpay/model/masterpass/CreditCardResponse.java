package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

/**
 * Reply to adding a wallet card: the new card's id.
 */
public class CreditCardResponse {

    /**
     * The id the wallet gave the card that was just added.
     */
    private String cardId;

    public String getCardId() {
        return cardId;
    }
}
