/*
 * Sets a text view's colour from the colour resource that a StateType carries, resolved through
 * the view's own context.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.enums.StateType;

public final class StatusHelper {

    private StatusHelper() {
    }

    /**
     * Colours the text with the state's colour.
     */
    public static void initStatusColor(StateType stateType, TextView textView) {
        textView.setTextColor(ResourcesHelper.getColor(textView.getContext(), stateType.getColorRes()));
    }
}
