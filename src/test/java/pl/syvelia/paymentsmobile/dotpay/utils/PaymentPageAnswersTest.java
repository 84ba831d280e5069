/*
 * Checks how the SDK reads the payment server's answers. PaymentCardValidator decides from the
 * credit_card form fields in a channels reply whether a card is registered and whether its CVV is
 * required. JsonMapperHelper and ErrorUtils tell a page answer apart as a result, instructions or
 * an error.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;

/**
 * How the SDK reads the payment server's answers: the channels reply to a card check, and what
 * the web payment page reports.
 */
public class PaymentPageAnswersTest {

    /**
     * Builds a reply with channel 248, a personal_data form and a credit_card form, varying only
     * the credit_card form's fields.
     */
    private static MerchantInformation channelsReply(String creditCardFields) {
        return new Gson().fromJson("{\"channels\":[{\"id\":248}],\"forms\":[{\"form_name\":\"personal_data\",\"fields\":[{\"name\":\"email\"}]},"
                + "{\"form_name\":\"credit_card\",\"fields\":[" + creditCardFields + "]}]}", MerchantInformation.class);
    }

    @Test
    public void cardIsUnregisteredWhileTheFormAsksForItsNumberAndStoring() {
        // A form that asks for the number and for storing marks the card as unregistered.
        MerchantInformation unknownCard = channelsReply("{\"name\":\"credit_card_number\",\"required\":\"true\"},{\"name\":\"credit_card_store\"}");
        assertFalse(PaymentCardValidator.isCardRegistered(unknownCard));

        // A form asking only for the security code marks the card as registered. The string "true"
        // in required makes the CVV required, and "false" does not.
        MerchantInformation knownCard = channelsReply("{\"name\":\"credit_card_security_code\",\"required\":\"true\"}");
        assertTrue(PaymentCardValidator.isCardRegistered(knownCard));
        assertTrue(PaymentCardValidator.isCVVRequired(knownCard));
        assertFalse(PaymentCardValidator.isCVVRequired(channelsReply("{\"name\":\"credit_card_security_code\",\"required\":\"false\"}")));
    }

    @Test
    public void pageAnswerIsAResultInstructionsOrAnError() {
        JsonMapperHelper mapper = new JsonMapperHelper();
        // A status answer becomes a PaymentResult and a payment_instruction answer a
        // PaymentInstructionResult.
        assertTrue(mapper.transformToResult("{\"status\":\"rejected\",\"number\":\"M1\"}") instanceof PaymentResult);
        assertTrue(mapper.transformToResult("{\"payment_instruction\":{\"instruction\":[]}}") instanceof PaymentInstructionResult);
        String error = "{\"error_code\":\"PAYMENT_API_EXPIRED\",\"detail\":\"Expired\"}";
        // An error answer gives null from transformToResult, and ErrorUtils.parseError reads its
        // code. parseError gives null for an answer that is not an error.
        assertNull(mapper.transformToResult(error));
        assertEquals("PAYMENT_API_EXPIRED", ErrorUtils.parseError(error).getErrorCode());
        assertNull(ErrorUtils.parseError("{\"status\":\"new\"}"));
    }
}
