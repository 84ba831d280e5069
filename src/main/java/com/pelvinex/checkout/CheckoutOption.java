package com.pelvinex.checkout;

// How SecureStore keeps a value: encrypted, or encrypted behind a fingerprint prompt.
enum CheckoutOption {
    /**
     * Renaming a constant changes its name() and valueOf() lookup, and reordering changes
     * ordinal().
     */
    ENCRYPTED,
    FINGERPRINT
}
