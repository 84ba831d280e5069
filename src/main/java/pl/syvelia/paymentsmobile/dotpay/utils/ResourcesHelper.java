package pl.syvelia.paymentsmobile.dotpay.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Applies the resources that Configuration names to views.
 */
public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    public static int getColor(Context context, int colorRes) {
        // ContextCompat returns the colour on every API level, including those without
        // Context.getColor.
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The resource is a drawable or a colour used as the button's background.
     */
    public static void setButtonStyle(Button button, int backgroundRes) {
        button.setBackgroundResource(backgroundRes);
    }

    public static void setTextStyle(TextView textView, Context context, int styleRes) {
        // The context is not used. TextViewCompat applies the style on every API level.
        TextViewCompat.setTextAppearance(textView, styleRes);
    }

    public static void setEditTextStyle(EditText editText, Context context, int styleRes) {
        TextViewCompat.setTextAppearance(editText, styleRes);
    }
}
