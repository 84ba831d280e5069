/*
 * Turns a payment result into rows of a vertical container. Its related operations and
 * additional-information parameters are fed into their list adapters, and the container then gets
 * one view per adapter item, operations first. The adapters serve only as view factories here and
 * are never attached to a list view.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.widget.LinearLayout;

import pl.syvelia.paymentsmobile.dotpay.adapter.AdditionalInfoAdapter;
import pl.syvelia.paymentsmobile.dotpay.adapter.RelatedOperationAdapter;
import pl.syvelia.paymentsmobile.dotpay.model.Json.AdditionalInfoParam;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.RelatedOperation;

public final class PaymentResultSectionHelper {

    private PaymentResultSectionHelper() {
    }

    /**
     * Fills the container with the result's related operations, then its additional
     * information, replacing what it showed before.
     */
    public static void populateSections(PaymentResult paymentResult, LinearLayout container,
                                        RelatedOperationAdapter relatedOperationAdapter, AdditionalInfoAdapter additionalInfoAdapter) {
        // Only the container is emptied, so items the adapters already hold stay in them and get
        // rows as well.
        container.removeAllViews();
        // Either list may be null, which adds nothing for that section.
        if (paymentResult.getRelated_operations() != null) {
            for (RelatedOperation relatedOperation : paymentResult.getRelated_operations()) {
                relatedOperationAdapter.add(relatedOperation);
            }
        }
        if (paymentResult.getAdditionalInfoParams() != null) {
            for (AdditionalInfoParam additionalInfoParam : paymentResult.getAdditionalInfoParams()) {
                additionalInfoAdapter.add(additionalInfoParam);
            }
        }
        for (int i = 0; i < relatedOperationAdapter.getCount(); i++) {
            // No view is offered for reuse, so each call must build its own row for the container.
            container.addView(relatedOperationAdapter.getView(i, null, container));
        }
        for (int i = 0; i < additionalInfoAdapter.getCount(); i++) {
            container.addView(additionalInfoAdapter.getView(i, null, container));
        }
    }
}
