/*
 * Drives a web-view checkout. The constructor loads a checkout page into the bridge's web view and
 * registers a launch handler with the manual session; that handler opens the checkout activity
 * with a URL and a fresh random token. A bridge message handler defers its reply until a session
 * listener's onTimeout fires and the session runs a second handler, which answers with a null
 * result. Intent keys, the handler name and the page path come from two private decoders that
 * share static counter fields with the launch code.
 */
package com.pelvinex.checkout;

import android.content.Intent;

import com.cipher.core.KeyStream;

import java.util.UUID;

// Manual checkout session backed by a web view: loads the checkout page and launches the checkout activity.
final class CheckoutWebSession extends CheckoutBridge {
    /**
     * Kept so the launch handler, which runs later, can still reach the activity and the profile.
     */
    private CheckoutParams host2;
    private ManualCheckoutSession.ManualCheckoutLaunchHandler launchHandler;

    CheckoutWebSession(CheckoutParams params,
                       final ManualCheckoutSession session) {
        // The bridge is built around a Closable wrapping the caller's activity, so params must
        // already carry that activity here.
        super(new Closable(params.getActivity()), params);

        host2 = params;
        launchHandler = new ManualCheckoutSession.ManualCheckoutLaunchHandler() {
            @Override
            public final void launch() {
                // The activity's URL is the profile's environment value followed by the fixed
                // label from CheckoutStrings.
                String url1 = host2.getProfile().getEnvironment() + CheckoutStrings.getLabel();
                // A new random UUID on each launch; the same value goes into the intent and into
                // setToken, so the activity and this bridge hold one token per launch.
                String format2 = UUID.randomUUID().toString();

                Intent intent = new Intent(host2.getActivity(), CheckoutWebActivity.class);
                intent.putExtra(decodeShifted(false, 14, "", 207, 13).intern(), url1);
                intent.putExtra(decodeShifted(false, 15, "", 206, 15).intern(), format2);
                setToken(format2);
                host2.getActivity().startActivity(intent);
                int parity = shiftState + 51;
                shiftCounter = parity % 128;
                if (parity % 2 == 0) {
                    return;
                }
                int length = ((Object[]) null).length;
            }
        };

        // Hands the launch handler to the session; the activity starts only when the session
        // invokes it.
        session.onReady(launchHandler);

        getHandlers().put(decodeString('\u823d', "", "", "\0\0\0\0", 0).intern(), new MessageHandler() {
            @Override
            public final void handle(BridgeMessage payload, ResponseCallback responseCallback) throws Exception {
                final ResponseCallback responseCallback2 = responseCallback;
                // Once ready, the session's launch answers the pending message with an empty result.
                final ManualCheckoutSession.ManualCheckoutLaunchHandler resultHandler = new ManualCheckoutSession.ManualCheckoutLaunchHandler() {
                    @Override
                    public final void launch() {
                        responseCallback2.onObjectResult(null);
                    }
                };
                // The reply is not sent at once: only when this listener's onTimeout fires is the
                // result handler queued on the session, and it replies null once the session runs
                // it.
                setSession(new FingerprintStateListener() {
                    @Override
                    public final void onTimeout() {
                        session.onReady(resultHandler);
                    }
                });
            }
        });
        // The page is loaded last, after the message handler is already in the handler map.
        getWebView().loadUrl(CheckoutStrings.buildTag(getContext2(), params.getProfile().getEnvironment(), decodeString('\ucf3b', "", "", "\0\0\0\0", 0).intern()));
    }

    /**
     * XORed into every char decodeString produces, then truncated back to 16 bits.
     */
    private static int decodeKey = 1855202156;
    private static int sequenceIndex = 1;
    private static int sequenceState;

    private static int shiftCounter;
    /**
     * Subtracted from every char in decodeShifted after the offset is added.
     */
    private static int shiftBase = 104;
    private static int shiftState = 1;

    // Decodes a string by offsetting each char, then optionally rotating and reversing the result.
    private static String decodeShifted(boolean reverse, int length, String source, int offset, int rotation) {
        char[] chars = source != null ? source.toCharArray() : null;
        char[] shifted = new char[length];
        // Every call rewrites the static shiftCounter and shiftState, so these values are shared
        // by all decodes and by the launch handler.
        int parity = shiftCounter + 9;
        shiftState = parity % 128;
        int index = 0;

        while (index < length) {
            int step = shiftState + 61;
            shiftCounter = step % 128;
            if (step % 2 != 0) {
                shifted[index] = (char) (chars[index] & offset);
                shifted[index] /= shiftBase;
                index += 99;
                continue;
            }
            // Each output char is source char plus offset minus shiftBase; with offset 207 and
            // base 104, 'A' (65) becomes 168.
            shifted[index] = (char) (chars[index] + offset);
            shifted[index] -= shiftBase;
            index++;
        }
        // Rotates left by rotation places: for length 5 and rotation 2, split is 3 and "abcde"
        // becomes "cdeab".
        if (rotation > 0) {
            int rotateStep = shiftCounter + 115;
            shiftState = rotateStep % 128;
            char[] copy = new char[length];
            System.arraycopy(shifted, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, shifted, split, rotation);
            System.arraycopy(copy, rotation, shifted, 0, split);
        }
        char[] result;
        if (reverse) {
            int reverseStep = shiftCounter + 99;
            shiftState = reverseStep % 128;
            result = new char[length];
            int position = 0;
            while (position < length) {
                int step = shiftState + 23;
                shiftCounter = step % 128;
                if (step % 2 != 0) {
                    result[position] = shifted[(length + position) / 0];
                    position += 82;
                    continue;
                }
                // Mirrors the buffer, so position 0 takes the last char.
                result[position] = shifted[length - position - 1];
                position++;
            }
        } else {
            result = shifted;
        }
        return new String(result);
    }

    // Decodes a string by XOR-ing it with a key stream derived from the given seeds.
    private static String decodeString(char seed, String str, String str2, String str3, int encoded) {
        // str3 supplies the second key block, str2 the first, and str the encoded text.
        Object keySource = str3;
        int parity1 = sequenceState + 95;
        sequenceIndex = parity1 % 128;
        int parity2 = parity1 % 2;
        if (str3 != null) {
            int nullCheckStep = sequenceIndex + 77;
            sequenceState = nullCheckStep % 128;
            keySource = str3.toCharArray();
        }
        char[] chars2 = (char[]) keySource;
        char[] chars3 = str2 != null ? str2.toCharArray() : null;
        char[] chars4 = str != null ? str.toCharArray() : null;
        char[] clone = chars3.clone();
        char[] clone2 = chars2.clone();
        // The seed is XORed into the first char of the first key block and encoded is added to the
        // third char of the second, so one pair of blocks yields different streams for different
        // seeds.
        clone[0] = (char) (seed ^ clone[0]);
        clone2[2] += (char) encoded;
        char[] result = new char[chars4.length];
        int index = 0;

        while (index < chars4.length) {
            // Both key blocks and the current index go to KeyStream.advance before each char is
            // produced.
            KeyStream.advance(clone, clone2, index);
            // Key chars are read cyclically at 3, 0, 1, 2, 3..., so the first block needs at least
            // four chars; the result is the text char XOR that key char XOR decodeKey.
            result[index] = (char) ((long) (chars4[index] ^ clone[(index + 3) % 4]) ^ decodeKey);
            index++;
            parity1 = sequenceState + 87;
            sequenceIndex = parity1 % 128;
            parity2 = parity1 % 2;
        }
        // The decoded string is exactly as long as str.
        return new String(result);
    }
}
