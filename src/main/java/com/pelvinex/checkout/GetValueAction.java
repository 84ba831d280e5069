/*
 * Answers a page message that asks for a stored value. handle reads a key from the message and
 * asks the bridge's SecureStore for it, passing a GetValueListener that carries the page's
 * callback, so the page gets its reply only when the store calls that listener. The static
 * flowSeed and flowState counters are shared by handle and decode, and each call rewrites them.
 */
package com.pelvinex.checkout;

final class GetValueAction implements JsBridge.MessageHandler {
    // Counters driving the generated branch sequence.
    private static int flowSeed = 1;
    private static int flowState;
    private static long cipherKey = -2141890249012422489L;
    /**
     * This bridge is used only to reach its store through WebCheckoutBridge.storeOf, so the lookup
     * always uses the store the bridge holds when the message arrives.
     */
    private WebCheckoutBridge bridge;

    GetValueAction(WebCheckoutBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void handle(BridgeMessage message, JsBridge.ResponseCallback callback) throws Exception {
        // The message field that holds the key is named by decode, not by a plain literal.
        String key = message.getStringValue(decode("").intern());
        // The value does not come back here; it reaches the page later through
        // GetValueListener.onResult, which owns the callback from then on.
        WebCheckoutBridge.storeOf(this.bridge).get(key, new GetValueListener(this, callback));
        int step = flowSeed + 21;
        flowState = step % 128;
        if ((step % 2 != 0 ? 67 : 30) != 30) {
            ((GetValueAction) null).superHashCode();
        }
    }

    // Decodes a string whose first character is the key for the rest.
    private static String decode(String source) {
        Object chars = source;
        if ((source != null ? 1 : 0) == 1) {
            int step = flowState + 23;
            flowSeed = step % 128;
            int parity = step % 2;
            chars = source.toCharArray();
        }
        char[] input = (char[]) chars;
        char seed = input[0];
        char[] output = new char[input.length - 1];
        int step = flowSeed + 121;
        flowState = step % 128;
        int parity = step % 2;
        // Each output character i-1 is input[i] XOR i*seed XOR cipherKey, worked out in long
        // arithmetic and cut to its low 16 bits by the char cast, so the output is one character
        // shorter than the input.
        for (int i = 1; (i < input.length ? 1 : 0) == 1; i++) {
            output[i - 1] = (char) (int) (input[i] ^ i * seed ^ cipherKey);
        }
        String result = new String(output);
        int next = flowSeed + 119;
        flowState = next % 128;
        if ((next % 2 != 0 ? 92 : 84) != 92) {
            return result;
        }
        int zero = 96 / 0;
        return result;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
