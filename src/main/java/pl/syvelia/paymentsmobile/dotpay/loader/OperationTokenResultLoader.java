/*
 * Asks the PaymentManager singleton, on a background thread, for the result of an operation token
 * identified by the id, amount, currency, control and channel strings given to the constructor.
 * These five values are fixed for the loader's life, so a different query needs a new loader.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.exeptions.NoConnectionException;
import pl.syvelia.paymentsmobile.dotpay.exeptions.PaymentOperationException;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

/**
 * Checks Operation Token Result
 *
 */

public class OperationTokenResultLoader extends GenericAsyncTaskLoader<OperationTokenResult, Exception> {

    private String id;
    private String amount;
    private String currency;
    private String control;
    private String channel;

    public OperationTokenResultLoader(Context context, String id, String amount, String currency, String control, String channel) {
        super(context);
        this.id = id;
        this.amount = amount;
        this.currency = currency;
        this.control = control;
        this.channel = channel;
    }

    @Override
    public AsyncResult<OperationTokenResult, Exception> loadInBackground() {
        AsyncResult<OperationTokenResult, Exception> results = new AsyncResult<>();

        // Each caught failure is logged and stored as the exception, with null data. A payment
        // failure also logs its error code, its details and a stack trace, while a missing
        // connection logs only its message.
        try {
            results.setData(PaymentManager.getInstance().checkOperationTokenResult(id, amount, currency, control, channel));
        } catch (PaymentOperationException e) {
            results.setException(e);
            L.d("PaymentOperationException: " + e.getErrorCode());
            L.d("PaymentOperationException: " + e.getDetails());
            e.printStackTrace();
        } catch (NoConnectionException e) {
            L.d("NoConnectionException: " + e.getMessage());
            results.setException(e);
        }
        return results;
    }
}
