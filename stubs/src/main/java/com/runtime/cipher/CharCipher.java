// Stand-in for an outside string-decoding helper that no registry serves: it decodes nothing and leaves its input as it is.
package com.runtime.cipher;

public final class CharCipher {
    private CharCipher() {
    }

    public static char[] apply(long key, char[] input) {
        return input;
    }
}
