/*
 * Fetches a transaction's payment status from the PaymentManager singleton on a background thread.
 * It uses the id, token, number and language fixed when the loader is built, and returns an
 * AsyncResult holding either the PaymentResult or the failure.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

/**
 * Loads the transaction status.
 *
 */


public class TransactionStatusLoader extends GenericAsyncTaskLoader<PaymentResult, Exception> {

    private String id;
    private String token;
    private String number;
    private String language;

    public TransactionStatusLoader(Context context, String id, String token, String number, String language) {
        super(context);
        this.id = id;
        this.token = token;
        this.number = number;
        this.language = language;
    }

    @Override
    public AsyncResult<PaymentResult, Exception> loadInBackground() {
        AsyncResult<PaymentResult, Exception> results = new AsyncResult<>();

        // Both caught failures are logged at error level with their stack trace and stored as the
        // exception, leaving the data null; the order of logging and storing differs between the
        // two but has no effect.
        try {
            results.setData(PaymentManager.getInstance().getTransactionStatus(id, token, number, language));
        } catch (PaymentOperationException e) {
            results.setException(e);
            L.e("TransactionStatusLoader.loadInBackground() ", e);
        } catch (NoConnectionException e1) {
            L.e("TransactionStatusLoader.loadInBackground() ", e1);
            results.setException(e1);
        }

        return results;
    }

}
