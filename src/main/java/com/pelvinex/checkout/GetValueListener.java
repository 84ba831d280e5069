/*
 * Sends a SecureStore lookup result back to the page: the store's JSON wrappers are unwrapped to
 * their JSONObject or JSONArray, and any other result, null included, is passed to onObjectResult
 * as it is.
 */
package com.pelvinex.checkout;

final class GetValueListener implements SecureStore.ResultCallback {
    private GetValueAction action;
    private JsBridge.ResponseCallback callback;

    GetValueListener(GetValueAction action, JsBridge.ResponseCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof SecureStore.SerializableJsonObject) {
            this.callback.onObjectResult(((SecureStore.SerializableJsonObject) result).getObject());
        } else if (result instanceof SecureStore.SerializableJsonArray) {
            this.callback.onObjectResult(((SecureStore.SerializableJsonArray) result).getArray());
        } else {
            this.callback.onObjectResult(result);
        }
    }
}
