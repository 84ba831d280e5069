/*
 * Binds PaymentMethod rows by passing each item to the supplied ListItemInflater through
 * GenericCustomListAdapter.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;

public class PaymentMethodAdapter extends GenericCustomListAdapter<PaymentMethod> {


    public PaymentMethodAdapter(ListItemInflater<PaymentMethod> inflater, Context context) {
        super(inflater, context);
    }
}
