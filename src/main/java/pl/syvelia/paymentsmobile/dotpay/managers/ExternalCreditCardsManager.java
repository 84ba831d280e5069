/*
 * Keeps a single shared record of the external payment cards and of the cards removed from that
 * list during the session. It also holds the card customer id, a flag for ignoring saved cards and
 * two callbacks. Cards are found by id, ignoring case, through getIndexOfGivenId, which every
 * id-based read, update and removal relies on. The card list is null until setCreditCards runs;
 * until then id lookups find nothing and adds and removals do nothing.
 */
package pl.syvelia.paymentsmobile.dotpay.managers;

import java.util.LinkedList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.events.DefaultCardChangedCallback;
import pl.syvelia.paymentsmobile.dotpay.events.ExternalCardRegisteredCallback;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;

/**
 * This class is responsible for managing external credit cards data, including the cards
 * deleted so far.
 *
 */
public class ExternalCreditCardsManager {

    /**
     * Created on the first getInstance call and cleared by removeInstance. The next getInstance
     * call then builds a fresh manager with no cards and an empty deleted list.
     */
    private static ExternalCreditCardsManager instance;

    private List<PaymentCardInfo> creditCards;
    private String creditCardCustomerId;
    /**
     * Cards removed this session. They still count as external in isCreditCardExternal and are
     * reported by getConvertedDeletedCards until they are added again.
     */
    private List<PaymentCardInfo> deletedCards = new LinkedList<>();

    private ExternalCardRegisteredCallback externalCardRegisteredCallback;
    private DefaultCardChangedCallback defaultCardChangedCallback;

    private boolean ignoreSavedCreditCards;

    private ExternalCreditCardsManager() {
    }

    public static ExternalCreditCardsManager getInstance() {
        if (instance == null) {
            instance = new ExternalCreditCardsManager();
        }

        return instance;
    }

    public static void removeInstance() {
        instance = null;
    }

    public void setExternalCardRegisteredCallback(ExternalCardRegisteredCallback externalCardRegisteredCallback) {
        this.externalCardRegisteredCallback = externalCardRegisteredCallback;
    }

    public DefaultCardChangedCallback getDefaultCardChangedCallback() {
        return defaultCardChangedCallback;
    }

    public void setDefaultCardChangedCallback(DefaultCardChangedCallback defaultCardChangedCallback) {
        this.defaultCardChangedCallback = defaultCardChangedCallback;
    }

    public List<PaymentCardInfo> getCreditCards() {

        return creditCards;
    }

    public void setCreditCards(List<PaymentCardInfo> creditCards) {
        // A null input becomes an empty list so later adds work. Otherwise the given list itself
        // is kept, not a copy, after each card in it is marked EXTERNAL.
        if (creditCards == null) {
            this.creditCards = new LinkedList<>();
        } else {
            for (PaymentCardInfo card : creditCards) {
                card.setPaymentCardType(PaymentCardInfo.PaymentCardType.EXTERNAL);
            }

            this.creditCards = creditCards;
        }
    }

    /**
     * Builds a new CreditCardInfo list on each call from the masked number, id, date and CVV flag,
     * so changes to the result do not touch deletedCards.
     */
    public List<CreditCardInfo> getConvertedDeletedCards() {
        List<CreditCardInfo> converted = new LinkedList<>();

        for (PaymentCardInfo card : deletedCards) {
            converted.add(new CreditCardInfo(card.getMaskedNumber(), card.getPaymentCardId(), card.getDate(), card.isCvvRequired()));
        }

        return converted;
    }

    public String getCreditCardCustomerId() {
        return creditCardCustomerId;
    }

    public void setCreditCardCustomerId(String creditCardCustomerId) {
        this.creditCardCustomerId = creditCardCustomerId;
    }

    public boolean shouldIgnoreSavedCreditCards() {
        return ignoreSavedCreditCards;
    }

    public void setIgnoreSavedCreditCards(boolean ignoreSavedCreditCards) {
        this.ignoreSavedCreditCards = ignoreSavedCreditCards;
    }

    public void removeCreditCard(String paymentCardId) {
        int pos = getIndexOfGivenId(paymentCardId);
        if (pos >= 0) {
            deletedCards.add(creditCards.get(pos));
            creditCards.remove(pos);
        }
    }

    public void removeCreditCard(PaymentCardInfo cardInfo) {
        if (creditCards != null) {
            // The card goes into deletedCards even if it was not in the list, as long as the list
            // exists.
            creditCards.remove(cardInfo);
            deletedCards.add(cardInfo);
        }
    }

    public void addCreditCard(PaymentCardInfo card) {
        if (creditCards != null) {
            card.setPaymentCardType(PaymentCardInfo.PaymentCardType.EXTERNAL);
            creditCards.add(card);
            // Adding a card back drops it from deletedCards, matching it through the card's
            // equals.
            deletedCards.remove(card);
        }
    }

    public void addCreditCard(CreditCardInfo creditCardInfo) {
        PaymentCardInfo card = CreditCardInfoDataMapper.transform(creditCardInfo);
        addCreditCard(card);
        // The callback fires after the add attempt, even when no list exists yet and the card was
        // not stored.
        externalCardRegisteredCallback.onCardRegistered(card);
    }

    public boolean isCreditCardExternal(String paymentCardId) {
        if (creditCards != null) {
            for (PaymentCardInfo card : creditCards) {
                if (card.getPaymentCardId().equalsIgnoreCase(paymentCardId)) {
                    return true;
                }
            }

            // Deleted cards are checked only once a list exists; with a null list this returns
            // false even if cards were deleted.
            for (PaymentCardInfo card : deletedCards) {
                if (card.getPaymentCardId().equalsIgnoreCase(paymentCardId)) {
                    return true;
                }
            }
        }

        return false;
    }

    public PaymentCardInfo getPaymentCardInfo(String paymentCardId) {
        int pos = getIndexOfGivenId(paymentCardId);
        if (pos >= 0) {
            return creditCards.get(pos);
        }

        return null;
    }

    public CreditCardInfo getCreditCardInfo(String paymentCardId) {
        PaymentCardInfo paymentCardInfo = getPaymentCardInfo(paymentCardId);

        if (paymentCardInfo != null) {
            return new CreditCardInfo(paymentCardInfo.getMaskedNumber(), paymentCardInfo.getPaymentCardId(),
                    paymentCardInfo.getDate(), paymentCardInfo.isCvvRequired());
        } else {
            return null;
        }
    }

    /**
     * Edits the stored card in place, so the change is seen through every reference to that
     * object; unknown ids are ignored.
     */
    public void updatePaymentCardInfoDate(String cardId, String date) {
        PaymentCardInfo paymentCardInfo = getPaymentCardInfo(cardId);
        if (paymentCardInfo != null) {
            paymentCardInfo.setDate(date);
        }
    }

    public void updatePaymentCardInfoCvvRequired(String cardId, boolean cvvRequired) {
        PaymentCardInfo paymentCardInfo = getPaymentCardInfo(cardId);
        if (paymentCardInfo != null) {
            paymentCardInfo.setCvvRequired(cvvRequired);
        }
    }

    /**
     * Returns the first index whose id matches ignoring case, so the id abc finds a card stored as
     * ABC. It returns -1 when nothing matches or no list exists.
     */
    private int getIndexOfGivenId(String cardId) {
        if (creditCards != null) {
            for (int i = 0; i < creditCards.size(); i++) {
                if (creditCards.get(i).getPaymentCardId().equalsIgnoreCase(cardId)) {
                    return i;
                }
            }
        }

        return -1;
    }
}
