package pl.syvelia.paymentsmobile.dotpay.utils;

import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;

/**
 * Turns a stored card into the card shown to the user.
 */
public final class CreditCardInfoDataMapper {

    private CreditCardInfoDataMapper() {
    }

    /**
     * Null stays null. The card is a SAVED one; its name and logo are its brand's.
     */
    public static PaymentCardInfo transform(CreditCardInfo creditCardInfo) {
        if (creditCardInfo == null) {
            return null;
        }
        // Only the card is null-checked. A card without a brand throws here.
        return new PaymentCardInfo(creditCardInfo.getCreditCardId(), creditCardInfo.getMaskedNumber(),
                creditCardInfo.getBrand().getName(), creditCardInfo.getBrand().getLogo(),
                creditCardInfo.getDate(), creditCardInfo.isCvvRequired());
    }
}
