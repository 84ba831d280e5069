package com.pelvinex.checkout;

final class GetValueListener implements DataStore.ResultListener {
    private GetValueAction action;
    private WebBridge.Callback callback;

    GetValueListener(GetValueAction action, WebBridge.Callback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object result) {
        if (result instanceof DataStore.ObjectValue) {
            this.callback.onObjectResult(((DataStore.ObjectValue) result).getObject());
        } else if (result instanceof DataStore.ArrayValue) {
            this.callback.onObjectResult(((DataStore.ArrayValue) result).getArray());
        } else {
            this.callback.onObjectResult(result);
        }
    }
}
