/*
 * Serialises a message into a JSON string with four fields: a fixed key and value, a correlation
 * id, a kind and a payload. ofString creates an instance whose kind is the given string and whose
 * payload is null; ofObject stores a payload and leaves the kind null. org.json's put removes a
 * key whose value is null. As a result, the string from ofString has no payload field and the
 * string from ofObject has no kind field. Field names come from decodeString.
 */
package com.pelvinex.checkout;

import org.json.JSONException;
import org.json.JSONObject;

abstract class JsonPayload {
    // Character table and key used to decode the obfuscated strings.
    private static char[] charTable = {};
    // Counters that drive the opaque branch predicates.
    private static int stateCounter = 1;
    private static int stateStep;
    private static long charKey = 6332132172875578020L;

    /**
     * Set only by ofObject and read by toJson.
     */
    private Object payload;

    public static JsonPayload ofString(String kind) {
        JsonPayload jsonPayload = new JsonPayload() {
            @Override
            public final String getKind() {
                return kind;
            }
        };
        int i = stateCounter + 59;
        stateStep = i % 128;
        int i2 = i % 2;
        return jsonPayload;
    }

    public static JsonPayload ofObject(Object payload) {
        JsonPayload jsonPayload = new JsonPayload() {
            @Override
            public final String getKind() {
                return null;
            }
        };
        // Assigned after construction; the anonymous subclass is nested in this class, so it can
        // reach the private field.
        jsonPayload.payload = payload;
        int i = stateCounter + 89;
        stateStep = i % 128;
        if (i % 2 == 0) {
            return jsonPayload;
        }
        int i2 = 9 / 0;
        return jsonPayload;
    }

    public abstract String getKind();

    public final String toJson(String correlationId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(decodeString('\0', 0, 4).intern(), decodeString('\0', 4, 6).intern());
            jsonObject.put(decodeString('\0', 10, 2).intern(), correlationId);
            jsonObject.put(decodeString('\ub97f', 12, 5).intern(), getKind());
            jsonObject.put(decodeString('\u6f50', 17, 4).intern(), payload);
        } catch (JSONException e) {
            return jsonObject.toString();
        }
        int i = stateCounter + 77;
        stateStep = i % 128;
        int i2 = i % 2;
        return jsonObject.toString();
    }

    // Decodes an obfuscated string from the character table.
    private static String decodeString(char k, int loc, int len) {
        int i = stateStep + 53;
        stateCounter = i % 128;
        int i2 = i % 2;
        char[] ch = new char[len];
        int i3 = stateCounter + 71;
        stateStep = i3 % 128;
        int i4 = i3 % 2;
        // Character j comes from charTable[loc + j] XORed with j times charKey and with k, so
        // charTable must hold at least loc + len entries.
        for (int j = 0; j < len; j++) {
            int i5 = stateStep + 39;
            stateCounter = i5 % 128;
            int i6 = i5 % 2;
            ch[j] = (char) (charTable[loc + j] ^ j * charKey ^ k);
        }
        return new String(ch);
    }
}
