/*
 * Handles a payment-summary message from the page by wrapping its JSON in a VisaPaymentSummary,
 * replying null at once, then passing the summary to the host listener on the UI thread.
 */
package com.pelvinex.checkout;

import org.json.JSONObject;

final class PaymentSummaryHandler implements JsBridge.MessageHandler {
   final CheckoutBridge bridge;

   PaymentSummaryHandler(CheckoutBridge bridge) {
      this.bridge = bridge;
   }

   @Override
   public final void handle(BridgeMessage request, JsBridge.ResponseCallback callback) throws Exception {
      // The cast fails if the message value is not a JSONObject.
      JSONObject json = (JSONObject) request.getOptionalValue();
      final VisaPaymentSummary summary = new VisaPaymentSummary(json);
      callback.onObjectResult((Object) null);
      this.bridge.getActivity()
            .runOnUiThread(new PaymentSummaryTask(this, summary));
   }
}
