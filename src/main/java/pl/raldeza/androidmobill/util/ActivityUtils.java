package pl.raldeza.androidmobill.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Fragment transactions and keyboard handling shared by the activities and fragments.
 */
public class ActivityUtils {

    /**
     * Puts the fragment into the container, replacing what is there, without a back stack entry.
     */
    public static void replaceFragmentInActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        // commit() runs later, with the pending transactions, and throws if the activity state was
        // already saved.
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .commit();
    }

    /**
     * Like replaceFragmentInActivity, but back returns to the previous content.
     */
    public static void replaceFragmentInActivityWithSavingBackstack(FragmentManager fragmentManager, Fragment fragment,
                                                                    int frameId, String backStackName) {
        // The back stack name lets a later popBackStack with that name return to this point.
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .addToBackStack(backStackName)
                .commit();
    }

    /**
     * With the four animations of FragmentTransaction.setCustomAnimations.
     */
    public static void replaceFragmentInActivityWithSavingBackstack(FragmentManager fragmentManager, Fragment fragment,
                                                                    int frameId, String backStackName,
                                                                    int enter, int exit, int popEnter, int popExit) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Set before replace, because the animations apply only to operations added after this
        // call.
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        transaction.replace(frameId, fragment)
                .addToBackStack(backStackName)
                .commit();
    }

    /**
     * Does nothing unless the context is an activity, whose focused view owns the keyboard.
     */
    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            hideSoftKeyboard((Activity) context);
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to hide the keyboard from.
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hides the keyboard whether it was opened explicitly or implicitly.
        inputMethodManager.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
}
