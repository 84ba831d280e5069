package com.pelvinex.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parcelable wrapper around a JSON string with two required values and one optional value.
 */
final class z implements Parcelable {
    /**
     * The static ints below are shared state; each update takes its value modulo 128, so the
     * updated one always stays in 0..127.
     */
    private static int ʻ = 183597742;
    private static int ʼ = 36;
    private static int ʽ = -1135869087;
    private static int ˏॱ = 1;
    private static byte[] ॱॱ = {-34, 12, -32, -49, -93, -56, -32, -21, -79, -37};
    public static final Parcelable.Creator<z> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object[] newArray(int size) {
            return new z[size];
        }

        @Override
        public final Object createFromParcel(Parcel source) {
            return new z(source);
        }
    };
    private static int ᐝ;
    private String ˏ;
    private String ˎ;
    private String ॱ;
    private Object ˋ;
    private JSONObject ˊ;

    static {
        int step = ˏॱ + 13;
        ᐝ = step % 128;
        int parity = step % 2;
    }

    /**
     * Parses the JSON once and keeps the parsed object and the raw text; the per-key getters below
     * read from the parsed copy.
     */
    public z(String rawJson) throws JSONException {
        JSONObject jsonObject = new JSONObject(rawJson);
        // getString throws JSONException when this key is absent, so the first required value must
        // be present for construction to succeed.
        ˎ = jsonObject.getString(ॱ(1135869192, -183597742, -37, (byte) -62, (short) 45).intern());
        // The second required value also throws when absent; a missing key here aborts
        // construction before any field past ˎ is set.
        ॱ = jsonObject.getString(ॱ(1135869197, -183597740, -37, (byte) 97, (short) -54).intern());
        // The optional value is read only when present, so ˋ stays null when the key is missing
        // instead of throwing.
        if (jsonObject.has(ॱ(1135869187, -183597736, -37, (byte) -16, (short) 50).intern())) {
            ˋ = jsonObject.get(ॱ(1135869187, -183597736, -37, (byte) -16, (short) 50).intern());
        }
        // These two assignments run only after both required keys parsed, so a partly filled
        // instance never escapes the constructor.
        ˊ = jsonObject;
        ˏ = rawJson;
    }

    protected final String getPrimaryValue() {
        int step = ˏॱ + 115;
        ᐝ = step % 128;
        String s;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            s = ˎ;
        } else {
            s = ˎ;
            ((z) null).super$hashCode();
        }
        return s;
    }

    protected final String getSecondaryValue() {
        int step = ˏॱ + 47;
        ᐝ = step % 128;
        int parity = step % 2;
        String s = ॱ;
        int step2 = ᐝ + 121;
        ˏॱ = step2 % 128;
        if ((step2 % 2 == 0 ? 0 : 1) != 0) {
            return s;
        }
        ((z) null).super$hashCode();
        return s;
    }

    protected final Object getOptionalValue() {
        int step = ᐝ + 33;
        ˏॱ = step % 128;
        Object o;
        if ((step % 2 == 0 ? 57 : 85) != 85) {
            o = ˋ;
            int nullLength = ((Object[]) null).length;
        } else {
            o = ˋ;
        }
        return o;
    }

    protected final String getRawJson() {
        int step = ˏॱ + 95;
        ᐝ = step % 128;
        String s;
        if ((step % 2 != 0 ? 0 : 1) != 0) {
            s = ˏ;
        } else {
            s = ˏ;
            ((z) null).super$hashCode();
        }
        return s;
    }

    /**
     * Strict lookup: getJSONObject throws when the key is missing or its value is not a JSON
     * object.
     */
    protected final JSONObject getObject(String objectKey) throws Exception {
        int step = ᐝ + 9;
        ˏॱ = step % 128;
        int parity = step % 2;
        JSONObject jsonObject = ˊ.getJSONObject(objectKey);
        int step2 = ᐝ + 79;
        ˏॱ = step2 % 128;
        if ((step2 % 2 == 0 ? 1 : 0) != 0) {
            ((z) null).super$hashCode();
        }
        return jsonObject;
    }

    /**
     * Lenient lookup: optJSONObject returns null when the key is missing or its value is not an
     * object, rather than throwing.
     */
    protected final JSONObject optObject(String objectKey) {
        int step = ˏॱ + 35;
        ᐝ = step % 128;
        JSONObject object;
        if ((step % 2 != 0 ? 71 : 12) != 71) {
            object = ˊ.optJSONObject(objectKey);
        } else {
            object = ˊ.optJSONObject(objectKey);
            int nullLength = ((Object[]) null).length;
        }
        int step2 = ᐝ + 61;
        ˏॱ = step2 % 128;
        int parity = step2 % 2;
        return object;
    }

    /**
     * Strict lookup: getString throws when the key is missing.
     */
    protected final String getStringValue(String key) throws Exception {
        int step = ᐝ + 49;
        ˏॱ = step % 128;
        int parity = step % 2;
        String string = ˊ.getString(key);
        int step2 = ˏॱ + 77;
        ᐝ = step2 % 128;
        if ((step2 % 2 != 0 ? 0 : 1) != 1) {
            int divided = 19 / 0;
        }
        return string;
    }

    /**
     * Only the raw JSON string is written to the parcel; ˎ, ॱ, ˋ and ˊ are restored by parsing it
     * again here.
     */
    protected z(Parcel in) {
        ˏ = in.readString();
        try {
            z parsed = new z(ˏ);
            ˎ = parsed.ˎ;
            ॱ = parsed.ॱ;
            ˋ = parsed.ˋ;
            ˊ = parsed.ˊ;
        } catch (JSONException e) {
            // Text that does not parse leaves only the raw string restored.
        }
    }

    @Override
    public final int describeContents() {
        int step = ˏॱ + 49;
        ᐝ = step % 128;
        int parity = step % 2;
        int step2 = ᐝ + 73;
        ˏॱ = step2 % 128;
        if ((step2 % 2 == 0 ? 93 : 36) != 93) {
            return 0;
        }
        int nullLength = ((Object[]) null).length;
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int step = ˏॱ + 49;
        ᐝ = step % 128;
        if ((step % 2 != 0 ? 16 : 78) != 78) {
            dest.writeString(ˏ);
            int nullLength = ((Object[]) null).length;
        } else {
            dest.writeString(ˏ);
        }
        int step2 = ᐝ + 87;
        ˏॱ = step2 % 128;
        int parity = step2 % 2;
    }

    /**
     * Decodes an obfuscated string constant from the byte table.
     */
    private static String ॱ(int charBase, int offset, int lengthSeed, byte xorKey, short addend) {
        StringBuilder builder = new StringBuilder();
        int count = lengthSeed + ʼ;
        int lengthFromTable;
        if (count == -1) {
            int step = ᐝ + 95;
            ˏॱ = step % 128;
            if (step % 2 == 0) {
                lengthFromTable = 1;
            } else {
                lengthFromTable = 1;
            }
        } else {
            lengthFromTable = 0;
        }
        if ((lengthFromTable != 0 ? 31 : 25) != 25) {
            byte[] table = ॱॱ;
            if (table != null) {
                count = (byte) (table[ʻ + offset] + ʼ);
            } else {
                count = (short) (((short[]) null)[ʻ + offset] + ʼ);
            }
        }
        if (count > 0) {
            int start = offset + count - 2 + ʻ;
            int adjustment;
            if (lengthFromTable != 0) {
                int step = ˏॱ + 19;
                ᐝ = step % 128;
                int parity = step % 2;
                int step2 = ˏॱ + 85;
                ᐝ = step2 % 128;
                int parity2 = step2 % 2;
                adjustment = 1;
            } else {
                adjustment = 0;
            }
            int position = start + adjustment;
            char c = (char) (charBase + ʽ);
            builder.append(c);
            for (int index = 1; index < count; index++) {
                int step = ˏॱ + 117;
                ᐝ = step % 128;
                int next;
                if (step % 2 != 0) {
                    byte[] table = ॱॱ;
                    int nullLength = ((Object[]) null).length;
                    if ((table != null ? 1 : 0) == 1) {
                        c += (byte) (ॱॱ[position] + addend) ^ xorKey;
                        position--;
                    } else {
                        next = position - 1;
                        c += (short) (((short[]) null)[position] + addend) ^ xorKey;
                        position = next;
                    }
                } else if ((ॱॱ != null ? 7 : 59) == 7) {
                    c += (byte) (ॱॱ[position] + addend) ^ xorKey;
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
