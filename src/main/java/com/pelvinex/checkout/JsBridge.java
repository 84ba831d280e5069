/*
 * Links a WebView page to native handlers. The page calls visaMessage with JSON, which is parsed
 * into a BridgeMessage and dispatched by its secondary value to a handler from the built-in map,
 * or failing that from the subclass's getHandlers. Handlers reply through a ResponseCallback. The
 * reply is formatted into a script that includes getBridgeName and the message's primary value as
 * the callback id, and it is evaluated on the activity's UI thread. The built-in handler instead
 * sends the raw JSON as a LocalBroadcastManager broadcast whose action ends in this instance's
 * sessionId. ResultReceiver, attached by registerAction, returns broadcast results to the page
 * through forwardResult.
 */
package com.pelvinex.checkout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;

/**
 * evaluateJavascript, which delivers every result to the page, exists only from API 19 (KitKat).
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
abstract class JsBridge {
    static int branchState = 1;
    static int branchSeed;
    private static char[] table = new char[]{};
    /**
     * Generated per bridge instance and appended to the default handler's broadcast action, so
     * each instance broadcasts on its own action name.
     */
    private final String sessionId = UUID.randomUUID().toString();

    /**
     * Checked before getHandlers in dispatch, so an action key here shadows the same key in the
     * subclass map.
     */
    private Map<String, MessageHandler> handlers = new HashMap<>();

    /**
     * One receiver per bridge; registerAction moves it between filters rather than creating new
     * ones.
     */
    private BroadcastReceiver receiver = new ResultReceiver(this);

    public JsBridge() {
        // Add default handlers
        handlers.put(decodeString(true,"",new int[]{}).intern(), new MessageHandler() {
            @Override
            public void handle(BridgeMessage request, ResponseCallback callback) throws Exception {
                // The action is a fixed prefix plus sessionId, and the raw request JSON travels as
                // an extra; the callback is not invoked, so any reply reaches the page later
                // through the broadcast path.
                Intent intent = new Intent(decodeString(true,"",new int[]{}).intern() + sessionId);
                intent.putExtra(decodeString(true,"",new int[]{}).intern(), request.getRawJson());
                // Uses getActivity, so the WebView must already be attached to an activity when
                // the page sends this action.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                int i = branchSeed + 89;
                branchState = i % 128;
                if ((i % 2 == 0)) {
                    Object none = null;
                    none.hashCode();
                }
            }
        });


    }

    public final String getSessionId() {
        int i = branchSeed + 33;
        branchState = i % 128;
        if ((i % 2 != 0)) {
            return sessionId;
        }
        Object none = null;
        none.hashCode();
        return sessionId;
    }

    /**
     * WebView calls this on one of its own background threads, not the UI thread, which is why
     * dispatch is synchronized and every reply is posted with runOnUiThread.
     */
    @JavascriptInterface
    public void visaMessage(String rawJson) {
        BridgeMessage request;
        try {
            request = new BridgeMessage(rawJson);
        } catch (JSONException e) {
            // Malformed JSON is dropped without any reply, so a page callback waiting on it never
            // fires.
            return;
        }
        int i = branchState + 11;
        branchSeed = i % 128;
        int i2 = branchSeed + 29;
        branchState = i2 % 128;
        try {
            decodeString(false,"",new int[]{}).intern();
            decodeString(false,"",new int[]{}).intern();
            dispatch(request);
        } catch (Exception e) {
            sendToPage(request.getPrimaryValue(), JsonPayload.ofString(e.getMessage()));
        }

    }

    /**
     * Resolves the activity hosting the WebView through ActivityResolver; sendToPage,
     * forwardResult, registerAction and the default handler all depend on it.
     */
    public Activity getActivity() {
        int i = branchState + 15;
        branchSeed = i % 128;
        Activity activity;
        if ((i % 2 != 0)) {
            activity = ActivityResolver.resolve(getWebView());
            int fault = 72 / 0;
        } else {
            activity = ActivityResolver.resolve(getWebView());
        }
        int i2 = branchState + 55;
        branchSeed = i2 % 128;
        return activity;
    }

    /**
     * Synchronized on the bridge, so concurrent page calls run their handlers one at a time on the
     * calling thread.
     */
    synchronized private void dispatch(final BridgeMessage request) throws Exception {
        // Both result methods route the payload to the callback id taken from the original
        // request; strings go through JsonPayload.ofString, other values through ofObject.
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onStringResult(String payload) {
                int i = branchState + 63;
                branchSeed = i % 128;
                if ((i % 2 == 0)) {
                    sendToPage(request.getPrimaryValue(), JsonPayload.ofString(payload));
                } else {
                    sendToPage(request.getPrimaryValue(), JsonPayload.ofString(payload));
                    Object none = null;
                    none.hashCode();
                }
                int i2 = branchSeed + 125;
                branchState = i2 % 128;
            }

            @Override
            public void onObjectResult(Object payload) {
                int i = branchState + 63;
                branchSeed = i % 128;
                if ((i % 2 == 0)) {
                    sendToPage(request.getPrimaryValue(), JsonPayload.ofObject(payload));
                } else {
                    sendToPage(request.getPrimaryValue(), JsonPayload.ofObject(payload));
                    Object none = null;
                    none.hashCode();
                }
                int i2 = branchSeed + 125;
                branchState = i2 % 128;
            }
        };
        // The secondary value names the action and is the lookup key in both handler maps.
        String action = request.getSecondaryValue();
        MessageHandler dispatcher = handlers.get(action);
        if (dispatcher != null) {
            int i = branchSeed + 21;
            branchState = i % 128;
            if ((!(i % 2 == 0))) {
                dispatcher.handle(request, callback);
            } else {
                dispatcher.handle(request, callback);
                Object none = null;
                none.hashCode();
            }
        } else {
            dispatcher = getHandlers().get(action);
            if (dispatcher != null) {
                int i = branchSeed + 9;
                branchState = i % 128;
                dispatcher.handle(request, callback);
            } else {
                int i2 = branchState + 79;
                branchSeed = i2 % 128;
            }
        }
    }

    /**
     * The script is built before posting and is final so the Runnable can capture it; WebView
     * methods must run on the UI thread, so evaluation is posted there.
     */
    private void sendToPage(final String callbackId, JsonPayload payload) {
        Activity activity = getActivity();
        final String script = String.format(decodeString(false,"",new int[]{}).intern(), getBridgeName(), payload.toJson(callbackId));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The evaluation result is discarded by passing a null callback.
                getWebView().evaluateJavascript(script, null);
            }
        });
        int i = branchState + 9;
        branchSeed = i % 128;
        if ((i % 2 != 0)) {
            Object none = null;
            none.hashCode();
        }
    }

    final void registerAction(String action) {
        // Unregistering first means a second call replaces the earlier filter instead of leaving
        // the receiver on two actions.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        IntentFilter successFilter = new IntentFilter(decodeString(true, "", new int[]{}).intern() + action);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, successFilter);
        int i = branchSeed + 109;
        branchState = i % 128;
    }

    void unregisterAction() {
        int i = branchSeed + 51;
        branchState = i % 128;
        // After this, ResultReceiver stops forwarding broadcast results to this bridge's page.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        int i2 = branchState + 9;
        branchSeed = i2 % 128;
        if ((i2 % 2 != 0)) {
            Object none = null;
            none.hashCode();
        }
    }

    protected abstract WebView getWebView();

    protected abstract Context getContext2();

    protected abstract String getBridgeName();

    /**
     * Consulted only when the built-in map has no entry for the action, and called again on every
     * such dispatch.
     */
    protected abstract Map<String, MessageHandler> getHandlers();

    // Detaches the WebView from its parent before destroying it.
    protected final void destroyWebView() {
        int i = branchSeed + 9;
        branchState = i % 128;
        // A subclass without a WebView makes teardown a no-op.
        if (getWebView() == null) {
            return;
        }
        if ((getWebView().getParent() instanceof ViewGroup)) {
            ((ViewGroup) getWebView().getParent()).removeView(getWebView());
            int i2 = branchSeed + 37;
            branchState = i2 % 128;
        }
        getWebView().destroy();
    }

    /**
     * Static so ResultReceiver can call it with its stored bridge. decodeString gets the same
     * arguments as in sendToPage, so the same format string is used, but result is inserted as
     * received rather than serialized through JsonPayload.
     */
    static void forwardResult(JsBridge bridge, String result) {
        Activity activity = bridge.getActivity();
        String script = String.format(decodeString(false,"",new int[]{}).intern(), bridge.getBridgeName(), result);
        // ScriptRunnable carries the script to the UI thread, as WebView requires.
        activity.runOnUiThread(new ScriptRunnable(bridge, script));
        int i = branchState + 29;
        branchSeed = i % 128;
        if ((i % 2 != 0)) {
            int fault = 14 / 0;
        }
    }

    /**
     * Copies params[1] characters from table starting at params[0]. When a bit string is given,
     * each character becomes twice itself, plus 1 where the bit is 1, minus the previous output;
     * for example 40 with bit 1 and previous 30 gives 81 - 30 = 51. Then it rotates left by
     * params[3], optionally reverses, and finally subtracts params[2] from every character.
     */
    private static String decodeString(boolean reverse, String bitString, int[] params) {
        byte[] bits;
        try {
            bits = bitString != null ? bitString.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
            throw rethrowUnchecked(e);
        }
        int offset = params[0];
        int length = params[1];
        int subtract = params[2];
        int rotation = params[3];
        char[] chars = new char[length];
        System.arraycopy(table, offset, chars, 0, length);
        char[] unfolded;
        if (bits != null) {
            unfolded = new char[length];
            char previous = '\0';
            for (int pos = 0; pos < length; pos++) {
                if (bits[pos] == 1) {
                    int i = branchSeed + 111;
                    branchState = i % 128;
                    unfolded[pos] = (char) ((chars[pos] << 1) + 1 - previous);
                } else {
                    unfolded[pos] = (char) ((chars[pos] << 1) - previous);
                    int i = branchState + 43;
                    branchSeed = i % 128;
                }
                previous = unfolded[pos];
            }
        } else {
            unfolded = chars;
        }
        if (rotation > 0) {
            int i = branchState + 85;
            branchSeed = i % 128;
            char[] copy;
            int tail;
            if (i % 2 != 0) {
                copy = new char[length];
                System.arraycopy(unfolded, 1, copy, 1, length);
                System.arraycopy(copy, 1, unfolded, length / rotation, rotation);
                tail = length + rotation;
            } else {
                // Same left rotation as in CardArtCache: length 5 and rotation 2 turn "abcde" into
                // "cdeab", the second half of the move being the copy after this branch.
                copy = new char[length];
                System.arraycopy(unfolded, 0, copy, 0, length);
                tail = length - rotation;
                System.arraycopy(copy, 0, unfolded, tail, rotation);
            }
            System.arraycopy(copy, rotation, unfolded, 0, tail);
        }
        char[] result;
        if (reverse) {
            int i = branchState + 123;
            branchSeed = i % 128;
            result = new char[length];
            int pos = 0;
            while (pos < length) {
                int step = branchSeed + 107;
                branchState = step % 128;
                if (step % 2 != 0) {
                    // Fills result from the opposite end, so "abc" becomes "cba".
                    result[pos] = unfolded[length - pos - 1];
                    pos++;
                    continue;
                }
                result[pos] = unfolded[length % pos + 1];
                pos += 66;
            }
        } else {
            result = unfolded;
        }
        // The subtraction is applied last, after rotation and reversal, so it changes every
        // character by the same amount regardless of position.
        if (subtract > 0) {
            for (int pos = 0; pos < length; pos++) {
                result[pos] -= subtract;
            }
        }
        return new String(result);
    }

    /**
     * The cast to T is erased at runtime, so a checked exception is thrown without being declared;
     * the method never returns, and callers write throw rethrowUnchecked(e) only so the compiler
     * sees the statement end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    interface ResponseCallback {
        // This callback should be invoked to give the execution result back to
        // the JS callback.
        void onStringResult(String payload);

        /**
         * Used for non-string results, which JsonPayload.ofObject serializes before they reach the
         * page.
         */
        void onObjectResult(Object payload);
    }

    /**
     * A handler may answer through the callback later or not at all, as the default handler does;
     * a thrown exception becomes an error reply in visaMessage.
     */
    interface MessageHandler {
        void handle(BridgeMessage request, ResponseCallback callback) throws Exception;
    }

}
