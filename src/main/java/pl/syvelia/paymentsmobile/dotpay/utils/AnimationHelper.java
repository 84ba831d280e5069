package pl.syvelia.paymentsmobile.dotpay.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

/**
 * Transitions between the SDK's screens.
 */
public final class AnimationHelper {

    public enum AnimationDirection {
        LEFT_RIGHT,
        RIGHT_LEFT
    }

    private AnimationHelper() {
    }

    /**
     * Sets the transition of the activity just started or finished.
     */
    public static void startAnimatedActivity(Activity activity, AnimationDirection direction) {
        // Only LEFT_RIGHT slides. RIGHT_LEFT, and also a null direction, fade.
        if (direction == AnimationDirection.LEFT_RIGHT) {
            // Call this right after startActivity or finish, or the transition is not applied.
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Replaces what the container shows with the fragment, optionally on the back stack.
     */
    public static void startAnimatedFragment(FragmentActivity activity, int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(containerId, fragment);
        if (addToBackStack) {
            // A null name means the entry is popped by Back or a plain pop, not by name.
            transaction.addToBackStack(null);
        }
        // commit throws once the activity's state is saved, so call this while it is active.
        transaction.commit();
    }
}
