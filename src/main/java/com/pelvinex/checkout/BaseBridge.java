/*
 * Connects a WebView's JavaScript to a native checkout flow by registering named message handlers
 * and exposing this object as a JavaScript interface. A start message closes any current flow and
 * builds a new WebCheckoutBridge from the request JSON. Later messages launch
 * CheckoutWebViewActivity for that flow, close it, forward a timeout, or open CheckoutWebActivity
 * with a fresh UUID token. The handlers share checkoutFlow, launched, token and listener, and the
 * launch handler reads checkoutFlow, so a start message has to come first. Activity work is posted
 * to the UI thread.
 */
package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cipher.strings.BlockCipher;
import com.cipher.strings.PairCipher;
import com.pelvinex.checkout.ActivityActions.ActivityAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply only getCheckoutUrl; handler registration, session teardown and payload
 * parsing all live here.
 */
abstract class BaseBridge extends JsBridge {
    /**
     * Static, so every instance and every static helper shares and updates them; each update takes
     * % 128, which keeps both in 0..127.
     */
    static int counter = 0;
    static int mod = 1;
    /**
     * Read only by decodeString: the char at index i+k is XORed with k times cipherKey.
     */
    private static char[] stringTable = {};
    private static long cipherKey = 2329642259173541650L;
    // The extra names of the CheckoutWebViewActivity launch, kept where the activity reads them.
    static String activityKeyExtra, resultKeyExtra;
    /**
     * Filled once in the constructor and handed out by getHandlers as the live map, not a copy.
     */
    private final Map<String, MessageHandler> handlers = new HashMap();
    /**
     * The only listener told about a timeout message; it is set through setSession and may stay
     * null.
     */
    private FingerprintStateListener session;
    WebView webView;

    /**
     * Replaced by each start message and returned by getBridgeName, so it is null until the first
     * start.
     */
    protected String sessionKey;
    /**
     * The latest UUID from the web-activity handler; each new checkoutFlow receives it as its
     * checkout id.
     */
    String token;
    /**
     * The current checkout; created by the start handler and set to null by closeSession (only
     * when launched) and by unregisterAction.
     */
    WebCheckoutBridge checkoutFlow;
    /**
     * Set when CheckoutWebViewActivity is started for the current flow; blocks a second launch
     * until closeSession resets it.
     */
    boolean launched;
    /**
     * Cancelled at the next start message, then replaced by the new flow's close callback.
     */
    FingerprintActionListener listener;

    /**
     * The result becomes the last argument of every RequestPayload that parseResult builds.
     */
    protected abstract String getCheckoutUrl();

    /**
     * Every handler is in the map before addJavascriptInterface at the end, so the map is complete
     * by the time the object is exposed.
     */
    BaseBridge(WebView webView) {
        this.webView = webView;
        final BaseBridge self = this;
        // Start handler: cancels the old listener, tears down the old flow, then builds and
        // registers the new one.
        this.handlers.put(decodeString('\0', 11, 9).intern(), new MessageHandler() {
            private static int stepA = 1;
            private static char keyA = 6004;
            private static char keyB = 24565;
            private static char keyC = 49661;
            private static char keyD = 65295;
            private static int stepB;

            @Override
            public void handle(BridgeMessage checkoutPayload, final ResponseCallback responseCallback) throws Exception {
                int read = stepB + 101;
                stepA = read % 128;
                int i = read % 2;
                // The optional value must be a JSONObject; otherwise the cast throws and the
                // exception leaves handle.
                final JSONObject request = (JSONObject) checkoutPayload.getOptionalValue();
                // sessionKey is set synchronously, but request, string and bridgeId are captured
                // as finals because the flow is built later, on the UI thread.
                BaseBridge.this.sessionKey = checkoutPayload.getStringValue(decodeName("").intern());
                final String string = request.getString(decodeName("").intern());
                final String bridgeId = BaseBridge.this.getSessionId();
                // The previous flow's listener is cancelled before teardown, so it does not
                // outlive its session.
                if ((BaseBridge.this.listener != null ? '1' : 18) == '1') {
                    int read2 = stepA + 115;
                    stepB = read2 % 128;
                    int i2 = read2 % 2;
                    BaseBridge.this.listener.onCancel();
                }
                // The new flow is built only in onComplete, after closeSession has unregistered
                // the old one, so two flows are never registered together.
                BaseBridge.this.closeSession(new Callback() {
                    @Override
                    public void onComplete() {
                        try {
                            RequestPayload payload = BaseBridge.this.parseResult(request);
                            BaseBridge.this.checkoutFlow = new WebCheckoutBridge(BaseBridge.this.getContext2(), payload, string, bridgeId, responseCallback);
                            // Passes on a token that a web-activity message set before this start.
                            BaseBridge.this.checkoutFlow.setCheckoutId(BaseBridge.this.token);
                            // Makes the new flow's close callback the listener, so the next start
                            // message cancels this flow.
                            BaseBridge.this.setListener(BaseBridge.this.checkoutFlow.getCloseCallback());
                        } catch (Exception e) {
                            // Any failure, including one from parseResult, is returned as the
                            // exception's message string instead of being thrown.
                            responseCallback.onStringResult(e.getMessage());
                        }
                    }
                });
            }

            // Decodes a string two characters at a time; the first decoded char holds the length.
            private static String decodeName(String str) {
                char[] input;
                if ((str != null ? 26 : 'O') != 'O') {
                    input = str.toCharArray();
                } else {
                    input = (char[]) (Object) str;
                }
                char[] output = new char[input.length];
                char[] pair = new char[2];
                int i = 0;
                // Each step reads input[i] and input[i + 1], so the input length must be even.
                while ((i < input.length ? '\'' : 'c') != 'c') {
                    int read = stepB + 27;
                    stepA = read % 128;
                    int i2 = read % 2;
                    pair[0] = input[i];
                    pair[1] = input[i + 1];
                    // The output reads pair back after the call, so the cipher works on the two
                    // chars in place with the same four static keys every time.
                    PairCipher.decrypt(pair, keyB, keyD, keyC, keyA);
                    output[i] = pair[0];
                    output[i + 1] = pair[1];
                    i += 2;
                    int read2 = stepA + 97;
                    stepB = read2 % 128;
                    int i3 = read2 % 2;
                }
                return new String(output, 1, output[0]);
            }
        });
        // Launch handler: starts the checkout activity for the flow that the start handler built.
        this.handlers.put(decodeString('\u0b30', 20, 6).intern(), new MessageHandler() {
            @Override
            public void handle(BridgeMessage checkoutPayload, final ResponseCallback responseCallback) throws Exception {
                Activity hostActivity = BaseBridge.this.getActivity();
                ActivityAction action = new ActivityAction() {
                    private static int innerCounter = 0;
                    private static int innerMod = 1;
                    private static int[] keyTable = {};

                    @Override
                    public void run(Activity activity) throws Exception {
                        int read = innerMod + 17;
                        innerCounter = read % 128;
                        // When an activity is already launched, the callback gets a string result
                        // and nothing new is started.
                        if ((launched ? 11 : 'I') != 'I') {
                            int read2 = innerCounter + 5;
                            innerMod = read2 % 128;
                            int i = read2 % 2;
                            responseCallback.onStringResult(decodeInts(new int[0], 34).intern());
                            return;
                        }
                        // The flag is set before startActivity, so a second launch message on the
                        // UI thread sees it even if starting fails.
                        launched = true;
                        Intent intent = new Intent(activity, CheckoutWebViewActivity.class);
                        // The names are assigned to the shared static fields on each launch,
                        // before they are used as extra keys.
                        activityKeyExtra = decodeInts(new int[0], 17).intern();
                        resultKeyExtra = decodeInts(new int[0], 22).intern();
                        // checkoutFlow must be non-null here, which only holds after a start
                        // message.
                        intent.putExtra(activityKeyExtra, checkoutFlow.getActivityKey());
                        intent.putExtra(resultKeyExtra, checkoutFlow.getResultKey());
                        activity.startActivity(intent);
                        // Unlike the other handlers, this one checks the callback for null before
                        // replying.
                        if ((responseCallback != null ? 3 : 78) == 3) {
                            responseCallback.onObjectResult(null);
                        }
                    }

                    // Decodes a string from packed ints, four chars per block.
                    private static String decodeInts(int[] input, int i) {
                        char[] output;
                        char[] block;
                        int[] key;
                        int length;
                        int read = innerCounter + 83;
                        innerMod = read % 128;
                        if ((read % 2 == 0 ? 14 : '^') != 14) {
                            length = input.length << 1;
                            block = new char[4];
                            output = new char[length];
                            // The cipher receives a copy of keyTable, so the shared table is never
                            // changed by a transform.
                            key = (int[]) keyTable.clone();
                            length = 0;
                        } else {
                            length = input.length << 0;
                            output = new char[length];
                            key = (int[]) keyTable.clone();
                            block = new char[4];
                            length = 1;
                        }
                        while ((length < input.length ? 26 : 90) != 90) {
                            // Each int gives two chars, its high 16 bits and its low 16 bits, so
                            // two ints fill one four-char block.
                            block[0] = (char) (input[length] >> 16);
                            block[1] = (char) input[length];
                            int i2 = length + 1;
                            block[2] = (char) (input[i2] >> 16);
                            block[3] = (char) input[i2];
                            BlockCipher.transform(block, key, false);
                            int i3 = length << 1;
                            output[i3] = block[0];
                            output[i3 + 1] = block[1];
                            output[i3 + 2] = block[2];
                            output[i3 + 3] = block[3];
                            length += 2;
                            int read2 = innerCounter + 63;
                            innerMod = read2 % 128;
                            int i4 = read2 % 2;
                        }
                        // Only the first i chars are returned; each caller passes the length it
                        // needs.
                        return new String(output, 0, i);
                    }
                };
                // The action and callback go to ActivityActionRunner on the UI thread, because the
                // action starts an activity.
                hostActivity.runOnUiThread(new ActivityActionRunner(action, hostActivity, responseCallback));
            }
        });
        // Close handler: CloseAction is both the action run on the UI thread and the Callback that
        // closeSession calls when teardown ends.
        this.handlers.put(decodeString('\0', 26, 7).intern(), new MessageHandler() {
            @Override
            public void handle(BridgeMessage checkoutPayload, ResponseCallback responseCallback) throws Exception {
                Activity hostActivity = BaseBridge.this.getActivity();
                CloseAction action = new CloseAction(responseCallback);
                hostActivity.runOnUiThread(new ActivityActionRunner(action, hostActivity, responseCallback));
            }
        });
        // Timeout handler: forwards to the session listener if one is set and always replies with
        // null.
        this.handlers.put(decodeString('\ua094', 33, 5).intern(), new MessageHandler() {
            @Override
            public void handle(BridgeMessage checkoutPayload, ResponseCallback responseCallback) throws Exception {
                if (self.session != null) {
                    self.session.onTimeout();
                }
                responseCallback.onObjectResult(null);
            }
        });
        // Web-activity handler: opens CheckoutWebActivity and records a new token for the flows.
        this.handlers.put(decodeString('\0', 38, 11).intern(), new MessageHandler() {
            private static int offsetA = 41;
            private static int offsetB = -572274231;
            private static int keyBase = -1089698641;
            private static int stepCounter = 1;
            private static int stateCounter = 0;
            private static byte[] keyBytes = {};

            @Override
            public void handle(BridgeMessage checkoutPayload, ResponseCallback responseCallback) throws Exception {
                // The optional value must be a String; CheckoutStrings.getLabel() is appended to
                // it before it becomes an extra.
                String concat = ((String) checkoutPayload.getOptionalValue()) + CheckoutStrings.getLabel();
                // A new UUID is made on every call; setToken also pushes it into the current flow,
                // if there is one.
                String uuid = UUID.randomUUID().toString();
                Intent intent = new Intent(self.getActivity(), CheckoutWebActivity.class);
                intent.putExtra(decodeBytes(572274349, (short) 0, 1089698641, -42, (byte) 78).intern(), concat);
                intent.putExtra(decodeBytes(572274349, (short) 0, 1089698655, -42, (byte) 96).intern(), uuid);
                self.setToken(uuid);
                self.getActivity().startActivity(intent);
                responseCallback.onObjectResult(null);
                int read = stepCounter + 11;
                stateCounter = read % 128;
                int i = read % 2;
            }

            // Decodes a string by accumulating byte deltas read backwards from the key table.
            private static String decodeBytes(int i, short s, int i2, int i3, byte b) {
                StringBuilder sb = new StringBuilder();
                boolean lengthFromTable = true;
                // The length comes from i3 + offsetA unless that equals -1. The callers pass -42,
                // and -42 + 41 = -1, so they read the length from the table at keyBase + i2:
                // 1089698641 - 1089698641 = 0 for the first call and 1089698655 - 1089698641 = 14
                // for the second.
                int i4 = i3 + offsetA;
                if ((i4 != -1 ? 27 : ';') != ';') {
                    lengthFromTable = false;
                }
                if (lengthFromTable) {
                    if ((keyBytes != null ? '\b' : 22) != 22) {
                        i4 = (byte) (keyBytes[keyBase + i2] + offsetA);
                    } else {
                        i4 = (short) (((short[]) null)[keyBase + i2] + offsetA);
                        int read = stateCounter + 29;
                        stepCounter = read % 128;
                        int i5 = read % 2;
                    }
                }
                // A length of zero or less returns the empty string.
                if (i4 > 0) {
                    // The table index starts just past the length byte and counts down once per
                    // extra char, reading i4 - 1 entries.
                    int i7 = ((i2 + i4) - 2) + keyBase + (lengthFromTable ? 1 : 0);
                    char c = (char) (i + offsetB);
                    sb.append(c);
                    for (int i8 = 1; i8 < i4; i8++) {
                        if ((keyBytes != null ? 0 : 1) != 1) {
                            int read2 = stateCounter + 107;
                            stepCounter = read2 % 128;
                            int i9 = read2 % 2;
                            // Each char is the previous char plus ((entry + s) ^ b), so one wrong
                            // byte shifts every char after it.
                            c += (byte) (keyBytes[i7] + s) ^ b;
                            i7--;
                        } else {
                            c += (short) (((short[]) null)[i7] + s) ^ b;
                            i7--;
                        }
                        sb.append(c);
                        int read3 = stepCounter + 21;
                        stateCounter = read3 % 128;
                        int i10 = read3 % 2;
                    }
                }
                return sb.toString();
            }
        });
        // Exposed under a name from a separate slice of the string table, and only after all five
        // handlers are registered.
        webView.addJavascriptInterface(this, decodeString('\0', 0, 11).intern());
    }

    @Override
    protected final String getBridgeName() {
        int read = counter + 99;
        mod = read % 128;
        int i = read % 2;
        if (i == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
        int read2 = counter + 25;
        mod = read2 % 128;
        if ((read2 % 2 != 0 ? '6' : 'Q') == '6') {
            return sessionKey;
        }
        Object[] objArr = null;
        int length = objArr.length;
        return sessionKey;
    }

    @Override
    protected final WebView getWebView() {
        int read = counter + 21;
        mod = read % 128;
        int i = read % 2;
        WebView view = this.webView;
        int read2 = counter + 1;
        mod = read2 % 128;
        int i2 = read2 % 2;
        if (i2 != 0) {
            return view;
        }
        Object[] objArr = null;
        int length = objArr.length;
        return view;
    }

    @Override
    protected final Map<String, MessageHandler> getHandlers() {
        int read = counter + 111;
        mod = read % 128;
        if ((read % 2 != 0 ? '1' : '`') == '1') {
            int read2 = counter + 1;
            mod = read2 % 128;
            return this.handlers;
        }
        Map<String, MessageHandler> map = this.handlers;
        Object[] objArr = null;
        int length = objArr.length;
        return map;
    }

    /**
     * Stores the listener that the timeout handler notifies.
     */
    protected final void setSession(FingerprintStateListener fingerprintStateListener) {
        int read = mod + 43;
        counter = read % 128;
        if ((read % 2 != 0 ? 18 : 6) != 18) {
            this.session = fingerprintStateListener;
        } else {
            this.session = fingerprintStateListener;
            int i = 1 / 0;
        }
    }

    /**
     * Stores the listener that the next start message cancels.
     */
    protected final void setListener(FingerprintActionListener fingerprintActionListener) {
        int read = counter + 35;
        mod = read % 128;
        if ((read % 2 != 0 ? 'W' : '{') != '{') {
            this.listener = fingerprintActionListener;
            return;
        }
        this.listener = fingerprintActionListener;
        int i = 57 / 0;
    }

    /**
     * synchronized covers only posting the Runnable; the teardown itself runs later on the UI
     * thread.
     */
    private synchronized void closeSession(final Callback callback) {
        final BaseBridge self = this;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (self.checkoutFlow != null) {
                    // The flow is unregistered whether or not it was launched.
                    self.checkoutFlow.unregisterAction();
                }
                // Only a launched flow has its activity finished and its fields cleared; an
                // unlaunched flow keeps its reference after being unregistered. Both branches call
                // onComplete exactly once.
                if (self.launched && self.checkoutFlow != null) {
                    try {
                        // A failure to finish the activity is ignored, so the flags are still
                        // reset and the callback still runs.
                        self.checkoutFlow.getActivity().finish();
                    } catch (Exception unused) {
                    }
                    self.launched = false;
                    self.checkoutFlow = null;
                    callback.onComplete();
                } else {
                    callback.onComplete();
                }
            }
        });
        int read = counter + 33;
        mod = read % 128;
        int i = read % 2;
        if (i == 0) {
            Object[] objArr = null;
            int length = objArr.length;
        }
    }

    interface Callback {
        void onComplete();
    }

    /**
     * Builds a RequestPayload from the start message's JSON.
     */
    private RequestPayload parseResult(JSONObject json) throws Exception {
        JSONObject extra = json.optJSONObject(decodeString('\0', 49, 7).intern());
        HashMap hashMap = new HashMap();
        // One fixed entry is put first, so a key with the same name in the nested object
        // overwrites it.
        hashMap.put(decodeString('\uc534', 56, 10).intern(), decodeString('\u008b', 66, 21).intern());
        if ((extra != null ? '^' : 18) != 18) {
            // Every key of the optional nested object is copied as a string; without that object
            // only the fixed entry remains.
            Iterator<String> it = extra.keys();
            while ((it.hasNext() ? ',' : 0) != 0) {
                int read = counter + 45;
                mod = read % 128;
                int i = read % 2;
                String next = it.next();
                hashMap.put(next, extra.getString(next));
                int read2 = counter + 35;
                mod = read2 % 128;
                int i2 = read2 % 2;
            }
        }
        String str = null;
        try {
            // A missing key makes get throw JSONException, which leaves str null; a present value
            // of any JSON type is turned into its string form.
            str = json.get(decodeString('\0', 87, 4).intern()).toString();
        } catch (JSONException unused) {
        }
        // The first field uses getString and throws when missing, which the start handler reports
        // as a string result; the second uses optString and becomes "" when missing.
        return new RequestPayload(json.getString(decodeString('\0', 91, 3).intern()), json.optString(decodeString('\0', 94, 6).intern()), hashMap, str, getCheckoutUrl());
    }

    /**
     * Stores the token and also applies it to the current flow, so the token reaches a flow
     * whichever comes first.
     */
    final void setToken(String str) {
        int read = mod + 85;
        counter = read % 128;
        if ((read % 2 != 0 ? '[' : 'F') != 'F') {
            this.token = str;
            WebCheckoutBridge checkoutWebPage = this.checkoutFlow;
            Object[] objArr = null;
            int length = objArr.length;
            if (checkoutWebPage != null) {
                this.checkoutFlow.setCheckoutId(str);
            }
        } else {
            this.token = str;
            if ((this.checkoutFlow != null ? 13 : ']') != ']') {
                this.checkoutFlow.setCheckoutId(str);
            }
        }
        int read2 = counter + 91;
        mod = read2 % 128;
        int i = read2 % 2;
    }

    @Override
    void unregisterAction() {
        super.unregisterAction();
        if ((this.checkoutFlow != null ? 0 : 1) != 1) {
            int read = counter + 47;
            mod = read % 128;
            int i = read % 2;
            this.checkoutFlow.unregisterAction();
            this.checkoutFlow = null;
        }
        int read2 = counter + 97;
        mod = read2 % 128;
        int i2 = read2 % 2;
    }

    // Decodes a string from the packed table using the given key and range.
    private static String decodeString(char c, int i, int i2) {
        int read = mod + 43;
        counter = read % 128;
        int i3 = read % 2;
        // Every table range is consecutive: the calls use (0,11), (11,9), (20,6), (26,7), ... up
        // to (94,6), so each name takes its own slice from 0 to 100.
        char[] chars = new char[i2];
        int i4 = 0;
        while ((i4 < i2 ? 1 : '[') != '[') {
            int read2 = counter + 3;
            mod = read2 % 128;
            if ((read2 % 2 == 0 ? 4 : 'F') != 'F') {
                chars[i4] = (char) ((stringTable[i & i4] ^ (i4 * cipherKey)) - c);
                i4 += 74;
            } else {
                // Output char k is stringTable[i + k] XOR (k * cipherKey), cut to 16 bits, then
                // XORed with c; a c of zero leaves it unchanged.
                chars[i4] = (char) ((stringTable[i + i4] ^ (i4 * cipherKey)) ^ c);
                i4++;
            }
        }
        return new String(chars);
    }

    /**
     * Replies to the close message only after closeSession has finished its teardown on the UI
     * thread.
     */
    private final class CloseAction implements Callback, ActivityAction {
        private final ResponseCallback responseCallback;

        CloseAction(ResponseCallback responseCallback) {
            this.responseCallback = responseCallback;
        }

        @Override
        public void run(Activity activity) throws Exception {
            BaseBridge.this.closeSession(this);
        }

        @Override
        public void onComplete() {
            // Clears the SDK's record of launched ids and, for a Closable WebView, sets its closed
            // flag to false before sending the null reply.
            VisaCheckoutSdk.clearAlreadyLaunchedIds();
            if (BaseBridge.this.webView instanceof Closable) {
                ((Closable) BaseBridge.this.webView).setClosed(false);
            }
            this.responseCallback.onObjectResult(null);
        }
    }
}
