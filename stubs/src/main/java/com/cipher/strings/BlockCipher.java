// Stand-in for an outside string-decoding helper that no registry serves: it decodes nothing and leaves its input as it is.
package com.cipher.strings;

public final class BlockCipher {
    private BlockCipher() {
    }

    public static void transform(char[] block, int[] key, boolean decrypt) {
    }
}
