/*
 * Wraps a JSON text in a Parcelable: the string constructor parses it once, reads two required
 * string values and one optional value under keys built by decode, and keeps the parsed JSONObject
 * for later key lookups. Only the raw text crosses a Parcel, and the Parcel constructor rebuilds
 * every other field by running the string constructor again. Each accessor also advances the
 * shared static counters stateCounter and stateStep modulo 128 and branches on their parity; in
 * every getter both branches read the same field, so the returned data does not depend on the
 * counter state.
 */
package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable wrapper around a JSON string with two required values and one optional value.
 */
final class BridgeMessage implements Parcelable {
    /**
     * tableOffset, lengthAdjust and charOffset are fixed amounts that decode adds to its
     * arguments; none of them is reassigned anywhere in this class.
     */
    private static int tableOffset = 183597742;
    private static int lengthAdjust = 36;
    private static int charOffset = -1135869087;
    /**
     * stateCounter and stateStep are the shared counters that almost every method steps and keeps
     * in the range 0 to 127.
     */
    private static int stateCounter = 1;
    /**
     * Read only by decode, indexed from a position derived from tableOffset and the offset
     * argument of each call.
     */
    private static byte[] byteTable = {-34, 12, -32, -49, -93, -56, -32, -21, -79, -37};
    /**
     * Creator the platform uses to rebuild instances; createFromParcel goes through the Parcel
     * constructor, which parses the stored text again.
     */
    public static final Parcelable.Creator<BridgeMessage> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new BridgeMessage[size];
        }

        @Override
        public final Object createFromParcel(Parcel source) {
            return new BridgeMessage(source);
        }
    };
    private static int stateStep;
    /**
     * The only persisted state; the four fields below are all derived from it by the string
     * constructor.
     */
    private String rawJson;
    private String primaryValue;
    private String secondaryValue;
    /**
     * Holds whatever JSON type sits under the optional key, such as a String, number, JSONObject
     * or JSONArray, or null when the key is absent.
     */
    private Object optionalValue;
    /**
     * Kept so getObject, optObject and getStringValue can look up further keys without parsing
     * rawJson again.
     */
    private JSONObject json;

    static {
        // Seeds stateStep once at class load: with stateCounter at 1, step is 14 and stateStep
        // becomes 14.
        int step = stateCounter + 13;
        stateStep = step % 128;
        int parity = step % 2;
    }

    public BridgeMessage(String rawJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(rawJson);
        // Key names come from decode and are interned; decode reads only fields this class never
        // changes, so equal arguments give the same key and the has check and get below use one
        // key.
        primaryValue = jsonObject.getString(decode(1135869192, -183597742, -37, (byte) -62, (short) 45).intern());
        // The second required value also throws when absent; a missing key here aborts
        // construction before any field past primaryValue is set.
        secondaryValue = jsonObject.getString(decode(1135869197, -183597740, -37, (byte) 97, (short) -54).intern());
        // The optional value is read only when present, so optionalValue stays null when the key
        // is missing instead of throwing.
        if (jsonObject.has(decode(1135869187, -183597736, -37, (byte) -16, (short) 50).intern())) {
            optionalValue = jsonObject.get(decode(1135869187, -183597736, -37, (byte) -16, (short) 50).intern());
        }
        json = jsonObject;
        this.rawJson = rawJson;
    }

    /**
     * Returns the first required value; for example, with stateCounter at 1 the step is 116,
     * stateStep becomes 116, and the even-step branch returns primaryValue.
     */
    protected final String getPrimaryValue() {
        int step = stateCounter + 115;
        stateStep = step % 128;
        String s;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            s = primaryValue;
        } else {
            s = primaryValue;
            ((BridgeMessage) null).super$hashCode();
        }
        return s;
    }

    /**
     * Advances the counters twice, first stateStep from stateCounter and then stateCounter from
     * the new stateStep, before returning secondaryValue.
     */
    protected final String getSecondaryValue() {
        int step = stateCounter + 47;
        stateStep = step % 128;
        int parity = step % 2;
        String s = secondaryValue;
        int step2 = stateStep + 121;
        stateCounter = step2 % 128;
        if ((step2 % 2 == 0 ? 0 : 1) != 0) {
            return s;
        }
        ((BridgeMessage) null).super$hashCode();
        return s;
    }

    /**
     * Returns null when the optional key was absent from the JSON.
     */
    protected final Object getOptionalValue() {
        int step = stateStep + 33;
        stateCounter = step % 128;
        Object o;
        if ((step % 2 == 0 ? 57 : 85) != 85) {
            o = optionalValue;
            int nullLength = ((Object[]) null).length;
        } else {
            o = optionalValue;
        }
        return o;
    }

    /**
     * Returns the exact text given to the constructor or read from the Parcel, not a
     * re-serialisation of json.
     */
    protected final String getRawJson() {
        int step = stateCounter + 95;
        stateStep = step % 128;
        String s;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            s = rawJson;
        } else {
            s = rawJson;
            ((BridgeMessage) null).super$hashCode();
        }
        return s;
    }

    /**
     * Throws JSONException when the key is missing or its value is not a JSON object; optObject
     * returns null in those cases instead. Requires json, which is set only after a successful
     * parse.
     */
    protected final JSONObject getObject(String objectKey) throws Exception {
        int step = stateStep + 9;
        stateCounter = step % 128;
        int parity = step % 2;
        JSONObject jsonObject = json.getJSONObject(objectKey);
        int step2 = stateStep + 79;
        stateCounter = step2 % 128;
        if ((step2 % 2 == 0 ? 1 : 0) != 0) {
            ((BridgeMessage) null).super$hashCode();
        }
        return jsonObject;
    }

    /**
     * Returns null instead of throwing when the key is missing or maps to something other than an
     * object.
     */
    protected final JSONObject optObject(String objectKey) {
        int step = stateCounter + 35;
        stateStep = step % 128;
        JSONObject object;
        if ((step % 2 != 0 ? 71 : 12) != 71) {
            object = json.optJSONObject(objectKey);
        } else {
            object = json.optJSONObject(objectKey);
            int nullLength = ((Object[]) null).length;
        }
        int step2 = stateStep + 61;
        stateCounter = step2 % 128;
        int parity = step2 % 2;
        return object;
    }

    /**
     * Throws JSONException when the key is missing from json.
     */
    protected final String getStringValue(String key) throws Exception {
        int step = stateStep + 49;
        stateCounter = step % 128;
        int parity = step % 2;
        String string = json.getString(key);
        int step2 = stateCounter + 77;
        stateStep = step2 % 128;
        if ((step2 % 2 != 0 ? 0 : 1) != 1) {
            int divided = 19 / 0;
        }
        return string;
    }

    /**
     * Only the raw JSON string is written to the parcel; primaryValue, secondaryValue,
     * optionalValue and json are restored by parsing it again here.
     */
    protected BridgeMessage(Parcel in) {
        // Reads the single string that writeToParcel writes, so the read here and the write there
        // must stay in the same order.
        rawJson = in.readString();
        try {
            // A temporary instance does the parsing so the key lookups live only in the string
            // constructor; its derived fields are then copied across.
            BridgeMessage parsed = new BridgeMessage(rawJson);
            primaryValue = parsed.primaryValue;
            secondaryValue = parsed.secondaryValue;
            optionalValue = parsed.optionalValue;
            json = parsed.json;
        } catch (JSONException e) {
            // Text that does not parse leaves only the raw string restored.
        }
    }

    /**
     * Returns 0, meaning the parcel carries no special objects such as file descriptors.
     */
    @Override
    public final int describeContents() {
        int step = stateCounter + 49;
        stateStep = step % 128;
        int parity = step % 2;
        int step2 = stateStep + 73;
        stateCounter = step2 % 128;
        if ((step2 % 2 == 0 ? 93 : 36) != 93) {
            return 0;
        }
        int nullLength = ((Object[]) null).length;
        return 0;
    }

    /**
     * Writes only rawJson; any new field must either be derivable from it or be written here and
     * read back in the Parcel constructor in the same order.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int step = stateCounter + 49;
        stateStep = step % 128;
        if ((step % 2 != 0 ? 16 : 78) != 78) {
            dest.writeString(rawJson);
            int nullLength = ((Object[]) null).length;
        } else {
            dest.writeString(rawJson);
        }
        int step2 = stateStep + 87;
        stateCounter = step2 % 128;
        int parity = step2 % 2;
    }

    /**
     * Decodes an obfuscated string constant from the byte table.
     */
    private static String decode(int charBase, int offset, int lengthSeed, byte xorKey, short addend) {
        StringBuilder builder = new StringBuilder();
        // count starts as lengthSeed plus lengthAdjust, and a result of -1 selects a length read
        // from byteTable; for every call in the constructor, -37 plus 36 gives -1, so that path is
        // taken.
        int count = lengthSeed + lengthAdjust;
        int lengthFromTable;
        if (count == -1) {
            int step = stateStep + 95;
            stateCounter = step % 128;
            if (step % 2 == 0) {
                lengthFromTable = 1;
            } else {
                lengthFromTable = 1;
            }
        } else {
            lengthFromTable = 0;
        }
        // Taken only when count was -1: the table entry at tableOffset plus offset, shifted by
        // lengthAdjust, replaces count as the number of characters.
        if ((lengthFromTable != 0 ? 31 : 25) != 25) {
            byte[] table = byteTable;
            if (table != null) {
                count = (byte) (table[tableOffset + offset] + lengthAdjust);
            } else {
                count = (short) (((short[]) null)[tableOffset + offset] + lengthAdjust);
            }
        }
        // A count of zero or less yields an empty string.
        if (count > 0) {
            // Characters after the first come from table entries read backwards from start,
            // beginning one entry further on when the length came from the table.
            int start = offset + count - 2 + tableOffset;
            int adjustment;
            if (lengthFromTable != 0) {
                int step = stateCounter + 19;
                stateStep = step % 128;
                int parity = step % 2;
                int step2 = stateCounter + 85;
                stateStep = step2 % 128;
                int parity2 = step2 % 2;
                adjustment = 1;
            } else {
                adjustment = 0;
            }
            int position = start + adjustment;
            // The first character is charBase plus charOffset, with no table read.
            char c = (char) (charBase + charOffset);
            builder.append(c);
            for (int index = 1; index < count; index++) {
                int step = stateCounter + 117;
                stateStep = step % 128;
                int next;
                if (step % 2 != 0) {
                    byte[] table = byteTable;
                    int nullLength = ((Object[]) null).length;
                    if ((table != null ? 1 : 0) == 1) {
                        // Each later character is the previous one plus the table byte shifted by
                        // addend and XORed with xorKey, so every character depends on all the ones
                        // before it.
                        c += (byte) (byteTable[position] + addend) ^ xorKey;
                        position--;
                    } else {
                        next = position - 1;
                        c += (short) (((short[]) null)[position] + addend) ^ xorKey;
                        position = next;
                    }
                } else if ((byteTable != null ? 7 : 59) == 7) {
                    c += (byte) (byteTable[position] + addend) ^ xorKey;
                    position--;
                } else {
                    next = position - 1;
                    c += (short) (((short[]) null)[position] + addend) ^ xorKey;
                    position = next;
                }
                builder.append(c);
            }
        }
        return builder.toString();
    }

    private int super$hashCode() {
        return super.hashCode();
    }
}
