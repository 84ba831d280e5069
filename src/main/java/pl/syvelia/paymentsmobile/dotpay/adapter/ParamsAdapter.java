/*
 * Binds Param rows by passing each item to the supplied ListItemInflater through
 * GenericCustomListAdapter.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Param;

public class ParamsAdapter extends GenericCustomListAdapter<Param> {

    public ParamsAdapter(ListItemInflater<Param> inflater, Context context) {
        super(inflater, context);
    }
}
