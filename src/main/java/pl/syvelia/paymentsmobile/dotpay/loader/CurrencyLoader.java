/*
 * Fetches the currency list from the PaymentManager singleton on a background thread and returns
 * it in an AsyncResult.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Currency;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

/**
 * Loads list of currencies
 *
 */

public class CurrencyLoader extends GenericAsyncTaskLoader<List<Currency>, Exception> {
    public CurrencyLoader(Context context) {
        super(context);
    }

    @Override
    public AsyncResult<List<Currency>, Exception> loadInBackground() {
        AsyncResult<List<Currency>, Exception> result = new AsyncResult<List<Currency>, Exception>();
        // On either caught failure the data stays null and the exception is stored instead, so
        // callers must check getException first; any other exception is not caught here.
        try {
            result.setData(PaymentManager.getInstance().getCurrencies());
        } catch (NoConnectionException e) {
            result.setException(e);
        } catch (PaymentOperationException e) {
            result.setException(e);
            // Only the payment-operation failure has its error code and details logged.
            L.d("PaymentOperationException" + e.getErrorCode());
            L.d("PaymentOperationException" + e.getDetails());
            e.printStackTrace();
        }
        return result;
    }
}
