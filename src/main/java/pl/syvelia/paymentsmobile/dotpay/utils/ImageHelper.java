/*
 * Puts the SDK's bundled card drawable into an ImageView, replacing whatever image the view held.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.widget.ImageView;

import pl.syvelia.paymentsmobile.dotpay.R;

public final class ImageHelper {

    private ImageHelper() {
    }

    /**
     * For a card without a brand logo.
     */
    public static void setDefaultPaymentCardIcon(Context context, ImageView imageView) {
        imageView.setImageResource(R.drawable.dpsdk_card_icon);
    }
}
