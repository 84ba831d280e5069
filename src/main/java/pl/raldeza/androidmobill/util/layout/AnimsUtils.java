/*
 * Static view animation helpers. animViewMove plays a TranslateAnimation between the given pixel
 * deltas for time milliseconds, and setFillAfter keeps the view drawn at the end offset, though
 * its layout bounds do not move. fade sets the start alpha at once and then animates to the target
 * alpha, attaching the listener only when one is given.
 */
package pl.raldeza.androidmobill.util.layout;

import android.animation.AnimatorListenerAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class AnimsUtils {

    public static void animViewMove(@NonNull final View loader, @NonNull final int time, @NonNull int ifromXDelta, @NonNull int itoXDelta, @NonNull int ifromYDelta, @NonNull int itoYDelta) {
        TranslateAnimation anim = new TranslateAnimation(
                ifromXDelta,
                itoXDelta,
                ifromYDelta,
                itoYDelta);
        anim.setFillAfter(true);
        anim.setDuration(time);
        loader.startAnimation(anim);
    }

    public static void fade(final @NonNull View view, @NonNull int time, @NonNull float from, @NonNull float to, @Nullable AnimatorListenerAdapter listener) {
        view.setAlpha(from);
        if(listener != null)view.animate().alpha(to).setDuration(time).setListener(listener);
        else view.animate().alpha(to).setDuration(time);
    }

}
