package com.pelvinex.checkout;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

class CheckoutBridge extends BaseBridge {
   CheckoutParams host;

   @Override
   protected final String getCheckoutUrl() {
      return UserAgents.buildUserAgent(this.getWebView(), false);
   }

   @Override
   protected final Context getContext2() {
      return this.host.getActivity();
   }

   @Override
   public final Activity getActivity() {
      return this.host.getActivity();
   }

   protected final CheckoutParams getHost() {
      return this.host;
   }

   @Override
   final void unregisterAction() {
      super.unregisterAction();
      this.destroyWebView();
   }

   CheckoutBridge(WebView webView, CheckoutParams hostContext) {
      super(webView);
      this.host = hostContext;
      final CheckoutBridge bridge = this;
      Map<String, JsBridge.MessageHandler> handlers = this.getHandlers();
      handlers.put(decrypt('\u0000', "", "", "", 0).intern(), new JsBridge.MessageHandler() {
         @Override
         public final void handle(BridgeMessage request, JsBridge.ResponseCallback callback) throws Exception {
            bridge.sessionKey = request.getStringValue(decodeText("").intern());
            JSONObject response = new JSONObject();
            JSONObject profile = bridge.getHost().getProfile().toJSON();
            profile.put(decodeText("").intern(), VisaCheckoutSdk.getsCampaignData());
            response.put(decodeText("").intern(),
                  profile);
            response.put(decodeText("").intern(),
                  bridge.getHost().getPurchaseInfo().toJSON());
            callback.onObjectResult(response);
         }

         // Decodes two characters at a time; the first decoded character holds the length.
         private static String decodeText(String encoded) {
            char[] input = encoded != null ? encoded.toCharArray() : null;
            char[] output = new char[input.length];
            char[] block = new char[2];

            for (int i = 0; i < input.length; i += 2) {
               block[0] = input[i];
               block[1] = input[i + 1];
               com.cipher.runtime.BlockCipher.decryptBlock(block, (char)16080, (char)49680,
                     (char)27563, (char)60134);
               output[i] = block[0];
               output[i + 1] = block[1];
            }

            encoded = new String(output, 1, output[0]);
            return encoded;
         }
      });
      handlers.put(decrypt('\u7342', "", "", "", 0).intern(),
            new PaymentSummaryHandler(this));
      Map<String, VisaConfigRequest> purchaseRequests = hostContext.getPurchaseInfo().getConfigRequestMap();
      if (purchaseRequests != null) {
         Iterator<Entry<String, VisaConfigRequest>> purchaseIterator = purchaseRequests.entrySet().iterator();

         while (purchaseIterator.hasNext()) {
            Entry<String, VisaConfigRequest> entry = purchaseIterator.next();
            if (entry.getValue() instanceof VisaConfigRequest) {
               String name = decrypt('\u7dc3', "", "", "", 2075219369).intern();
               StringBuilder builder = new StringBuilder();
               builder.append(name).append(entry.getKey());
               name = builder.toString();
               final VisaConfigRequest configRequest = entry.getValue();
               handlers.put(name, new JsBridge.MessageHandler() {
                  @Override
                  public final void handle(BridgeMessage request, JsBridge.ResponseCallback callback) throws Exception {
                     configRequest.handleConfigRequest(request.getOptionalValue(),
                           new VisaConfigResponse() {
                              @Override
                              public final void sendResponse(Object response) {
                                 callback.onObjectResult(response);
                              }
                           });
                  }
               });
            }
         }
      }

      Map<String, VisaConfigRequest> profileRequests = hostContext.getProfile().getConfigRequestMap();
      if (profileRequests != null) {
         Iterator<Entry<String, VisaConfigRequest>> profileIterator = profileRequests.entrySet().iterator();

         while (profileIterator.hasNext()) {
            Entry<String, VisaConfigRequest> entry = profileIterator.next();
            if (entry.getValue() instanceof VisaConfigRequest) {
               String name = decrypt('\u0000', "", "", "", 0).intern();
               StringBuilder builder = new StringBuilder();
               builder.append(name).append(entry.getKey());
               name = builder.toString();
               final VisaConfigRequest configRequest = entry.getValue();
               handlers.put(name, new JsBridge.MessageHandler() {
                  @Override
                  public final void handle(BridgeMessage request, JsBridge.ResponseCallback callback) throws Exception {
                     configRequest.handleConfigRequest(request.getOptionalValue(),
                           new VisaConfigResponse() {
                              @Override
                              public final void sendResponse(Object response) {
                                 callback.onObjectResult(response);
                              }
                           });
                  }
               });
            }
         }
      }

      webView.getSettings()
            .setUserAgentString(UserAgents.buildUserAgent(webView, false));
   }

   // Decodes a string with a key stream derived from the key and state texts.
   private static String decrypt(char keyMask, String input, String keyText, String stateText, int stateOffset) {
      char[] stateChars;
      if (stateText != null) {
         stateChars = stateText.toCharArray();
      } else {
         stateChars = null;
      }

      char[] keyChars;
      if (keyText != null) {
         keyChars = keyText.toCharArray();
      } else {
         keyChars = null;
      }

      char[] inputChars;
      if (input != null) {
         inputChars = input.toCharArray();
      } else {
         inputChars = null;
      }

      char[] key = (char[]) keyChars.clone();
      char[] state = (char[]) stateChars.clone();
      key[0] ^= keyMask;
      state[2] = (char) (state[2] + (char) stateOffset);
      char[] output = new char[inputChars.length];

      for (int i = 0; i < inputChars.length; i++) {
         com.cipher.runtime.KeyStream.advance(key, state, i);
         output[i] = (char) (int) ((long) (inputChars[i] ^ key[(i + 3) % 4]) ^ 1050862461L);
      }

      return new String(output);
   }
}
