/*
 * Single-method listener that receives one event value of type T.
 */
package com.pelvinex.checkout;

interface Callback<T> {
    void onEvent(T t);
}
