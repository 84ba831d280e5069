/*
 * Holds the outcome of a card-number check as five mutable values: a request token, a phone
 * number, whether a card exists, a card id and a strong-verification flag. Everything is set
 * through the constructor and can be changed later with setters.
 */
package pl.syvelia.paymentsmobile.dotpay.model.masterpass;

public class CheckCardNumber {

    private String requestToken;
    private String phoneNumber;
    private boolean cardExist;
    /**
     * A primitive int cannot be null and has no "missing" state, so read it together with
     * cardExist rather than on its own.
     */
    private int cardId;
    private boolean strongVerification;

    /**
     * Copies each argument into the field of the same name and validates nothing, so null strings
     * are stored as given.
     */
    public CheckCardNumber(String requestToken, String phoneNumber, boolean cardExist, int cardId, boolean strongVerification) {
        this.requestToken = requestToken;
        this.phoneNumber = phoneNumber;
        this.cardExist = cardExist;
        this.cardId = cardId;
        this.strongVerification = strongVerification;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isCardExist() {
        return cardExist;
    }

    public void setCardExist(boolean cardExist) {
        this.cardExist = cardExist;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public boolean isStrongVerification() {
        return strongVerification;
    }

    public void setStrongVerification(boolean strongVerification) {
        this.strongVerification = strongVerification;
    }
}
