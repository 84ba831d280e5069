// Stand-in for an outside string-decoding helper that no registry serves: it decodes nothing and leaves its input as it is.
package com.cipher.runtime;

public final class BlockCipher {
    private BlockCipher() {
    }

    public static void decryptBlock(char[] block, char key1, char key2, char key3, char key4) {
    }
}
