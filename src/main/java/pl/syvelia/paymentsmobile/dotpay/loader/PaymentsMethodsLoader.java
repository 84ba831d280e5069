/*
 * Builds, on a background thread, a single list of payment methods from the PaymentManager
 * singleton: favorite channels first, then the saved payment cards. The list is returned in an
 * AsyncResult with no exception.
 */
package pl.syvelia.paymentsmobile.dotpay.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

/**
 * Load list of Payment methods (channels + credit cards)
 *
 */

public class PaymentsMethodsLoader extends GenericAsyncTaskLoader<List<PaymentMethod>, Exception> {
    public PaymentsMethodsLoader(Context context) {
        super(context);
    }

    @Override
    public AsyncResult<List<PaymentMethod>, Exception> loadInBackground() {
        AsyncResult<List<PaymentMethod>, Exception> result = new AsyncResult<>();
        result.setData(loadFavoriteMethodsType());
        return result;
    }

    public List<PaymentMethod> loadFavoriteMethodsType() {
        // The list is a new ArrayList, so appending the cards does not modify the favorites list
        // returned by the manager. Both Channel and PaymentCardInfo must be PaymentMethod types
        // for this list to hold them.
        List<PaymentMethod> resultList = new ArrayList<>(loadFavoriteChannels());
        resultList.addAll(loadCreditCards());
        return resultList;
    }

    private List<PaymentCardInfo> loadCreditCards() {
        return PaymentManager.getInstance().getPaymentCardList();
    }

    private List<Channel> loadFavoriteChannels() {
        return PaymentManager.getInstance().getListOfFavoriteChannels();
    }

}
