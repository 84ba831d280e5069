/*
 * Holds one HTTP request: its URL, upper-cased method, headers, UTF-8 body bytes and a token, all
 * read through package-level getters.
 */
package com.pelvinex.checkout;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class RequestPayload {
    private static long stringKey = 3816267128804238811L;
    private byte[] body;
    private Map<String, String> headers;
    private String method;
    private String token;
    private String url;

    public RequestPayload(String url2, String method2, Map<String, String> headers2, String body2, String token2) {
        this.url = url2;
        this.method = method2 != null ? method2.toUpperCase() : decode("").intern();
        this.headers = headers2;
        // A null body becomes an empty array, so getBody does not return null.
        this.body = body2 == null ? new byte[0] : body2.getBytes(StandardCharsets.UTF_8);
        this.token = token2;
    }

    final String getToken() {
        return this.token;
    }

    final byte[] getBody() {
        return this.body;
    }

    final Map<String, String> getHeaders() {
        return this.headers;
    }

    final String getMethod() {
        return this.method;
    }

    final String getUrl() {
        return this.url;
    }

    // Decodes an obfuscated string whose first char is the per-string seed
    private static String decode(String encoded) {
        // The first character is the seed, and each later character at position i is XORed with i
        // times the seed and with stringKey, so the output is one character shorter than the
        // input.
        char[] chars = encoded.toCharArray();
        char seed = chars[0];
        char[] decoded = new char[chars.length - 1];
        for (int i = 1; i < chars.length; i++) {
            decoded[i - 1] = (char) (int) (chars[i] ^ i * seed ^ stringKey);
        }
        return new String(decoded);
    }
}
