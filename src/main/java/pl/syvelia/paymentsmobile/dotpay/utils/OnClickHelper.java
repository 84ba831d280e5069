/*
 * Reaches preferences, storage and the payment manager through the AppSDK and PaymentManager
 * singletons, so these must be set up before handleOneClick runs. The card is stored in
 * ExternalCreditCardsManager when the payment uses an external customer id, and in the database
 * helper otherwise.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import java.sql.SQLException;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.managers.ExternalCreditCardsManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;

/**
 * One-click bookkeeping after a payment has a result: the one-click and direct-channel
 * processes are over, and a card that the payment stored (the result's credit_card_info) is
 * kept and becomes the default card.
 */
public final class OnClickHelper {

    private OnClickHelper() {
    }

    public static void handleOneClick(PaymentResult paymentResult) {
        PreferencesManager preferencesManager = AppSDK.getInstance().getPreferencesManager();
        // Both process flags are cleared before any check, so they are reset even when there is no
        // card or storing it fails.
        preferencesManager.setOneClickProcess(false);
        preferencesManager.setType4Process(false);
        CreditCardInfo creditCardInfo = paymentResult != null ? paymentResult.getCreditCardInfo() : null;
        // A null result, a result without card info, or a card with a null or empty id ends here
        // and leaves the default card unchanged.
        if (creditCardInfo == null || StringHelper.isNullOrEmpty(creditCardInfo.getCreditCardId())) {
            return;
        }
        // Stamps the moment of saving in DateHelper's yyyy-MM-dd'T'HH:mm:ss form before the card
        // is stored.
        creditCardInfo.setDate(DateHelper.generateDate());
        if (PaymentManager.getInstance().isExternalCustomerId()) {
            ExternalCreditCardsManager.getInstance().addCreditCard(creditCardInfo);
        } else {
            try {
                AppSDK.getInstance().getDBHelper().addCreditCardInfo(creditCardInfo);
            } catch (SQLException e) {
                L.e("OnClickHelper.handleOneClick()", e);
                // On a database failure the card is not made the default, since it was never
                // stored.
                return;
            }
        }
        PaymentManager.getInstance().setDefaultPaymentCard(creditCardInfo.getCreditCardId());
    }
}
