/*
 * Binds RelatedOperation rows by passing each item to the supplied ListItemInflater through
 * GenericCustomListAdapter.
 */
package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;

public class RelatedOperationAdapter extends GenericCustomListAdapter<RelatedOperation> {

    public RelatedOperationAdapter(ListItemInflater<RelatedOperation> inflater, Context context) {
        super(inflater, context);
    }

}
