/*
 * Runnable posted to the UI thread that passes one payment summary to the listener of the bridge's
 * host.
 */
package com.pelvinex.checkout;

final class PaymentSummaryTask implements Runnable {
   private PaymentSummaryHandler handler;
   private VisaPaymentSummary summary;

   @Override
   public final void run() {
      // The listener is looked up when the task runs, not when it is built.
      this.handler.bridge.host.getListener()
            .onResult(this.summary);
   }

   PaymentSummaryTask(PaymentSummaryHandler handler, VisaPaymentSummary summary) {
      this.handler = handler;
      this.summary = summary;
   }
}
