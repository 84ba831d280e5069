/*
 * Every getter returns a fixed value except isRememberLastSelectedChannel, which reads the SDK's
 * preferences and so needs AppSDK.initialize to have run first. Colour getters return R.color ids,
 * button backgrounds return R.drawable ids, and text styles return platform TextAppearance style
 * ids, so callers must resolve them through Resources instead of using them as colours. The only
 * mutable state is the static flag written by setCustomChannelViewMethod.
 */
package pl.syvelia.paymentsmobile.dotpay;

import android.view.Gravity;

/**
 * Look and behaviour of the SDK's screens: colour, drawable and style resources, and the
 * switches for result screens, history and the remembered channel.
 */
public final class Configuration {

    /**
     * Static, so one value is shared by every caller for the life of the process.
     */
    private static boolean customChannelViewMethod;

    private Configuration() {
    }

    public static int getToolBarBackgroundColor() {
        // A colour resource id, not an ARGB value; it must be resolved before it is drawn.
        return R.color.dpsdk_primary;
    }

    public static int getToolBarTitleTextColor() {
        return R.color.dpsdk_white;
    }

    public static int getButtonTitleTextColor() {
        return R.color.dpsdk_white;
    }

    public static int getButtonBackgroundColorResource() {
        // A drawable id, so it suits setBackgroundResource, not setBackgroundColor.
        return R.drawable.dpsdk_button_background;
    }

    public static int getMasterpassButtonBackgroundColorResource() {
        // Masterpass buttons use the same drawable as the other buttons.
        return R.drawable.dpsdk_button_background;
    }

    public static int getChannelBackgroundColor() {
        return R.color.dpsdk_background;
    }

    public static int getChannelBackgroundItemColor() {
        return R.color.dpsdk_white;
    }

    public static int getChannelBackgroundPressItemColor() {
        return R.color.dpsdk_pressed;
    }

    public static int getChannelItemTextColor() {
        return R.color.dpsdk_black;
    }

    public static int getChannelTextGravity() {
        // A Gravity constant for setGravity, not a resource id.
        return Gravity.CENTER;
    }

    public static int getPaymentCardFormBackgroundColor() {
        return R.color.dpsdk_background;
    }

    public static int getPaymentCardManagerBackgroundColor() {
        return R.color.dpsdk_background;
    }

    public static int getPaymentCardManagerBackgroundItemColor() {
        return R.color.dpsdk_white;
    }

    public static int getPaymentCardManagerBackgroundPressItemColor() {
        return R.color.dpsdk_pressed;
    }

    public static int getHistoryBackgroundItemColor() {
        return R.color.dpsdk_white;
    }

    public static int getHistoryDetailDividerColor() {
        return R.color.dpsdk_gray;
    }

    public static int getPaymentFormChannelTextColor() {
        return R.color.dpsdk_primary;
    }

    public static int getPaymentFormChannelText() {
        // A string resource id, not the text itself.
        return R.string.dpsdk_change_channel;
    }

    public static float getPaymentFormChannelTextSize() {
        return 14f;
    }

    public static int getPaymentFormChannelTextGravity() {
        // Combined flags: the label sits at the end edge horizontally and is centred vertically.
        return Gravity.END | Gravity.CENTER_VERTICAL;
    }

    public static boolean isPaymentFormChannelTextAllCaps() {
        return true;
    }

    public static int getEditTextStyle() {
        // Platform text appearance styles, meant for setTextAppearance.
        return android.R.style.TextAppearance_Medium;
    }

    public static int getPaymentCardManagerItemTextStyle() {
        return android.R.style.TextAppearance_Medium;
    }

    public static int getHistoryAmountTextStyle() {
        return android.R.style.TextAppearance_Medium;
    }

    public static int getHistoryDateTextStyle() {
        return android.R.style.TextAppearance_Small;
    }

    public static int getHistoryDescriptionTextStyle() {
        return android.R.style.TextAppearance_Small;
    }

    public static int getHistoryDetailsHeaderTitleTextStyle() {
        return android.R.style.TextAppearance_Large;
    }

    public static int getHistoryDetailsTitleTextStyle() {
        return android.R.style.TextAppearance_Small;
    }

    public static int getHistoryDetailsValueTextStyle() {
        return android.R.style.TextAppearance_Medium;
    }

    /**
     * The merchant name shown in the consents; none, so the default shop text is shown.
     */
    public static String getMerchantName() {
        return null;
    }

    public static boolean isPaymentResultEnabled() {
        // These result and history switches are constants, so they stay on for every payment.
        return true;
    }

    public static boolean isPaymentDetailsResultEnable() {
        return true;
    }

    public static boolean isSaveTransactionResultsMethod() {
        return true;
    }

    public static boolean isLoadTransactionResultsMethod() {
        return true;
    }

    /**
     * Read from the SDK's preferences (PreferencesManager.loadLastSelectedChannel), off unless
     * switched on there.
     */
    public static boolean isRememberLastSelectedChannel() {
        // Throws IllegalStateException from AppSDK.getInstance if the SDK has not been
        // initialized.
        return AppSDK.getInstance().getPreferencesManager().isRememberLastSelectedChannel();
    }

    /**
     * On while the host's own channel screen replaces the SDK's channel list.
     */
    public static void setCustomChannelViewMethod(boolean customChannelView) {
        // The value stays in effect until it is set again.
        customChannelViewMethod = customChannelView;
    }
}
