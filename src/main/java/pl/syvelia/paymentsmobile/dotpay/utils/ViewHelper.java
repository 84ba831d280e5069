/*
 * Visibility and text setters that tolerate null views; hiding defaults to GONE, which frees the
 * view's layout space, unless INVISIBLE is asked for.
 */
package pl.syvelia.paymentsmobile.dotpay.utils;

import android.view.View;
import android.widget.TextView;

public class ViewHelper {

    public static void setVisible(final View view, final boolean visible) {
        setVisible(view, visible, false);
    }

    /**
     * @param invisible if true and visible is false then {@link View#INVISIBLE} will be used.
     */
    public static void setVisible(final View view, final boolean visible, final boolean invisible) {
        // A null view is tolerated: the method returns without changing anything.
        if (view == null) {
            L.w("setVisible view is null!");
            return;
        }

        if (visible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(invisible ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * A non-null id is shown as its decimal text, e.g. 7 becomes "7"; a null id hides the view.
     */
    public static void setTextIfNotNull(TextView textView, Integer optionId) {
        String string = null;
        if (optionId != null) {
            string = String.valueOf(optionId);
        }
        setTextIfNotNull(textView, string);
    }

    /**
     * Set text if textView is not null
     */
    public static void setTextIfNotNull(TextView textView, String text) {
        // Null text hides the view rather than clearing it; an empty string still leaves it
        // visible.
        if (textView != null) {
            if (text == null) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
