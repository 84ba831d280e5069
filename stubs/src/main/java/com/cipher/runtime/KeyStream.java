// Stand-in for an outside string-decoding helper that no registry serves: it decodes nothing and leaves its input as it is.
package com.cipher.runtime;

public final class KeyStream {
    private KeyStream() {
    }

    public static void advance(char[] key, char[] state, int index) {
    }
}
