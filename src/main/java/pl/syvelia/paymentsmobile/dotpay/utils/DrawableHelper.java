/*
 * Builds selector backgrounds for tappable rows from a colour resource, resolved through
 * ResourcesHelper.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds of tappable items.
 */
public final class DrawableHelper {

    private DrawableHelper() {
    }

    /**
     * The colour while pressed, transparent otherwise.
     */
    public static Drawable getStateChannelDrawable(Context context, int pressedColorRes) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ResourcesHelper.getColor(context, pressedColorRes)));
        // The empty state set matches every state. It must come after the pressed entry, since
        // StateListDrawable uses the first entry that matches.
        drawable.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return drawable;
    }
}
