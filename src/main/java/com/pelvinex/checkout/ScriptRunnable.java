/*
 * Carries a script and its bridge onto the UI thread, where run evaluates the script in the
 * bridge's WebView and discards the result.
 */
package com.pelvinex.checkout;

final class ScriptRunnable implements Runnable {
    private JsBridge bridge;
    private String script;

    ScriptRunnable(JsBridge bridge, String script) {
        this.bridge = bridge;
        this.script = script;
    }

    @Override
    public void run() {
        this.bridge.getWebView().evaluateJavascript(this.script, null);
    }
}
