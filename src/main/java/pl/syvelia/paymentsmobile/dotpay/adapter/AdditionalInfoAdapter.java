package pl.syvelia.paymentsmobile.dotpay.adapter;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.adapter.inflater.AdditionalInfoInflater;
import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;

/**
 * Binds AdditionalInfoParam items. Each row is built by the given inflater.
 */
public class AdditionalInfoAdapter extends GenericCustomListAdapter<AdditionalInfoParam> {

    /**
     * Starts empty; rows appear only as items are added.
     */
    public AdditionalInfoAdapter(AdditionalInfoInflater inflater, Context context) {
        super(inflater, context);
    }
}
