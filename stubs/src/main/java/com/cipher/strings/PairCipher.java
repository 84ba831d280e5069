// Stand-in for an outside string-decoding helper that no registry serves: it decodes nothing and leaves its input as it is.
package com.cipher.strings;

public final class PairCipher {
    private PairCipher() {
    }

    public static void decrypt(char[] pair, char key1, char key2, char key3, char key4) {
    }
}
