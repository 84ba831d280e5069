/*
 * Replays a checkout result left in shared preferences by an earlier run, then hands any stored
 * encrypted session data to the SecureStore, guarded by a boolean flag kept in a second
 * preferences file. restorePendingCheckout first looks for a bare pending call id, then for a JSON
 * record of call id, success and add-card fields, and sends whichever it finds through
 * dispatchResult. It then picks decrypted data from SecureStorage according to which marker key
 * exists in the checkout preferences, clears that storage, passes the data to the store with the
 * ENCRYPTED option, and finally sets the flag.
 */
package com.pelvinex.checkout;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.EnumSet;

import org.json.JSONObject;

final class PendingCheckoutSender {
    private static char[] stringTable = {};
    private static long stringKey = 3606754848947288716L;
    private SharedPreferences checkoutPrefs;
    private Context context;
    private SecureStore dispatcher;
    private SharedPreferences flagPrefs;
    private SecureStorage sessionStore;
    /**
     * Key under which a bare pending call id string is kept in checkoutPrefs.
     */
    private final String pendingKey = decode(0, '\u4ab3', 22).intern();

    PendingCheckoutSender(Context appContext, SecureStore jsBridge) {
        this.context = appContext;
        // Mode 0 is Context.MODE_PRIVATE; both files are opened through the application context.
        this.checkoutPrefs = this.context.getApplicationContext().getSharedPreferences(decode(22, '\0', 15).intern(), 0);
        this.flagPrefs = this.context.getApplicationContext().getSharedPreferences(decode(37, '\udc6f', 15).intern(), 0);
        this.dispatcher = jsBridge;
        this.sessionStore = new SecureStorage(this.context);
    }

    final void restorePendingCheckout() {
        try {
            // The flag is written only at the very end, so an exception before that point leaves
            // all of this work to be retried on the next call.
            if (!this.flagPrefs.getBoolean(decode(52, '\0', 15).intern(), false)) {
                if (this.checkoutPrefs.getString(this.pendingKey, null) != null) {
                    // The add-card argument is true when the same marker key that later selects
                    // decryptStoredData is present.
                    dispatchResult(this.checkoutPrefs.getString(this.pendingKey, null), true, this.checkoutPrefs.contains(decode(81, '\u14de', 27).intern()));
                    // Removed only after a successful dispatch, so a failed dispatch replays the
                    // entry on the next call.
                    this.checkoutPrefs.edit().remove(this.pendingKey).apply();
                } else if (this.checkoutPrefs.getString(decode(108, '\u8572', 5).intern(), null) != null) {
                    // A malformed JSON record stays in place, but the steps after this try still
                    // run and set the flag, so the record is not retried.
                    try {
                        JSONObject pendingCallback = new JSONObject(this.checkoutPrefs.getString(decode(108, '\u8572', 5).intern(), ""));
                        // Absent fields become an empty call id and false for both booleans.
                        dispatchResult(pendingCallback.optString(decode(113, '\0', 8).intern()), pendingCallback.optBoolean(decode(121, '\u8a46', 10).intern(), false), pendingCallback.optBoolean(decode(131, '\0', 11).intern(), false));
                        this.checkoutPrefs.edit().remove(decode(108, '\u8572', 5).intern()).apply();
                    } catch (Exception e) {
                        decode(67, '\0', 14).intern();
                        e.getStackTrace();
                    }
                }
                String str = decode(150, '\0', 13).intern();
                EnumSet noneOf = EnumSet.noneOf(CheckoutOption.class);
                noneOf.add(CheckoutOption.ENCRYPTED);
                String data;
                // The first marker takes priority; when neither marker is present, null is passed
                // to the store.
                if (this.checkoutPrefs.contains(decode(81, '\u14de', 27).intern())) {
                    data = this.sessionStore.decryptStoredData();
                    this.sessionStore.clearKeys();
                } else if (this.checkoutPrefs.contains(decode(163, '\u5836', 5).intern())) {
                    data = this.sessionStore.decrypt();
                    this.sessionStore.clearAll();
                } else {
                    data = null;
                }
                this.dispatcher.put(str, data, noneOf, "");
                this.flagPrefs.edit().putBoolean(decode(52, '\0', 15).intern(), true).apply();
            }
        } catch (Exception e2) {
            decode(67, '\0', 14).intern();
            e2.getStackTrace();
        }
    }

    /**
     * Wraps the three values in a JSON object and puts it under its own decoded key with an empty
     * option set; put failures propagate to restorePendingCheckout's outer catch.
     */
    private void dispatchResult(String callId, boolean success, boolean wasAddCardFlow) throws Exception {
        String str = decode(142, '\u9ef2', 8).intern();
        JSONObject result = new JSONObject();
        result.put(decode(113, '\0', 8).intern(), callId);
        result.put(decode(121, '\u8a46', 10).intern(), success);
        result.put(decode(131, '\0', 11).intern(), wasAddCardFlow);
        SecureStore.SerializableJsonObject jsonObjectWrapper = new SecureStore.SerializableJsonObject(result);
        EnumSet flags = EnumSet.noneOf(CheckoutOption.class);
        this.dispatcher.put(str, jsonObjectWrapper, flags, "");
    }

    // Decodes a string stored in the obfuscated string table
    private static String decode(int start, char mask, int length) {
        // Each character is the table entry XORed with index times stringKey and with mask, then
        // truncated to 16 bits; callers use back-to-back slices, for example start 22 with length
        // 15 covers entries 22 to 36, and start 37 begins the next slice.
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            chars[i] = (char) (int) (stringTable[start + i] ^ i * stringKey ^ mask);
        }
        return new String(chars);
    }
}
