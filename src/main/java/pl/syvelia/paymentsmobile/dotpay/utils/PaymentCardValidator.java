package pl.syvelia.paymentsmobile.dotpay.utils;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;

/**
 * Reads a card's state from the channels reply to a request that named the card
 * (credit_card_id): a "credit_card" form that still asks for the card number and whether to store
 * it means the server does not know the card; a required security code means a CVV is needed.
 */
public final class PaymentCardValidator {

    private PaymentCardValidator() {
    }

    public static boolean isCardRegistered(MerchantInformation merchantInformation) {
        Form form = findCreditCardForm(merchantInformation);
        // With no credit_card form the card counts as registered. With a form, only one that asks
        // for both the number and the store flag means the card is unknown.
        return form == null || !(hasField(form, "credit_card_number") && hasField(form, "credit_card_store"));
    }

    public static boolean isCVVRequired(MerchantInformation merchantInformation) {
        Form form = findCreditCardForm(merchantInformation);
        if (form != null) {
            for (Field field : form.getFields()) {
                if (field.getName().equalsIgnoreCase("credit_card_security_code")) {
                    // The first field with this name decides. A required value that is missing or
                    // not "true" (in any case) means no CVV is needed.
                    return "true".equalsIgnoreCase(field.getRequired());
                }
            }
        }
        return false;
    }

    private static Form findCreditCardForm(MerchantInformation merchantInformation) {
        Form creditCardForm = null;
        // There is no break, so when several credit_card forms exist the last one wins. Names are
        // compared ignoring case.
        for (Form form : merchantInformation.getForms()) {
            if (form.getForm_name().equalsIgnoreCase("credit_card")) {
                creditCardForm = form;
            }
        }
        return creditCardForm;
    }

    private static boolean hasField(Form form, String name) {
        for (Field field : form.getFields()) {
            if (field.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
