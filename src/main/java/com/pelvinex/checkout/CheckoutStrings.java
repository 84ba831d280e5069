/*
 * Builds a text tag and a label from slices of a shared encoded char table. Each slice is decoded
 * with a per-call mask and a fixed 64-bit key. Two static counters are stepped modulo 128 and
 * shared by every method, so call order changes their values.
 */
package com.pelvinex.checkout;

import android.content.Context;

final class CheckoutStrings {

    private static long sKey = 883720233135159683L;
    private static int sFlowSeed = 0;
    private static int sFlowIndex = 1;
    private static char[] sEncodedChars = {};

    static String buildTag(final Context context, final String id, final String cachedCountryCode) {
        StringBuilder sb = new StringBuilder().append(id);
        sb.append(decode((char) 9384, 0, 30).intern());
        // A country code matching the decoded reference case-insensitively is kept as given and
        // any other is lowercased. When it is null, a decoded default is lowercased instead.
        if (cachedCountryCode != null) {
            sFlowIndex = (sFlowSeed + 67) % 128;
            if (cachedCountryCode.toString().equalsIgnoreCase(decode((char) 21440, 30, 14).intern())) {
                sb.append(decode((char) 18891, 44, 1).intern()).append(cachedCountryCode);
            } else {
                sb.append(decode((char) 0, 45, 7).intern()).append(cachedCountryCode.toLowerCase());
                sFlowIndex = (sFlowSeed + 9) % 128;
            }
        } else {
            sb.append(decode((char) 0, 45, 7).intern()).append(decode((char) 65322, 52, 8).intern().toLowerCase());
        }
        boolean b = DeviceChecks.isEnabled(context, decode((char) 0, 60, 36).intern());
        boolean b2 = DeviceChecks.isEnabled(context, decode((char) 0, 96, 24).intern());
        sb.append(decode((char) 0, 120, 22).intern()).append(String.valueOf(b));
        sb.append(decode((char) 15004, 142, 23).intern()).append(String.valueOf(b2));
        return sb.toString();
    }

    static String getLabel() {
        sFlowSeed = (sFlowIndex + 91) % 128;
        char c = 0;
        int n2 = 21;
        int n = 17966;
        // The slice chosen depends on the parity of sFlowSeed. With sFlowIndex at its initial 1,
        // sFlowSeed becomes 92, which is even, so 37 chars are read from offset 165.
        if (!(sFlowSeed % 2 != 0)) {
            n = 165;
            n2 = 37;
        }
        String s = decode(c, n, n2).intern();
        sFlowSeed = (sFlowIndex + 47) % 128;
        return s;
    }

    // Decodes a slice of the encoded table, masking each char with c and the key.
    private static String decode(char c, int i, int length) {
        sFlowIndex = (sFlowSeed + 55) % 128;
        char[] array = new char[length];
        sFlowIndex = (sFlowSeed + 67) % 128;
        // Each char is c XOR the table char XOR the low 16 bits of j times sKey. At j = 0 the key
        // term drops out, leaving c XOR table[i].
        for (int j = 0; j < length; ++j) {
            array[j] = (char) (c ^ sEncodedChars[i + j] ^ j * sKey);
        }
        String s = new String(array);
        sFlowIndex = (sFlowSeed + 11) % 128;
        return s;
    }
}
