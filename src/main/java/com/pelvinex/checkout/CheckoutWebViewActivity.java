package com.pelvinex.checkout;

import android.app.Activity;
import android.os.Bundle;

// Shows a checkout flow's page: it announces itself under the flow's activity key, and the flow
// moves its WebView in; when it closes, it tells the flow under its result key. Both keys come in
// the extras that BaseBridge's launch names.
public class CheckoutWebViewActivity extends Activity {
    private String resultKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        // Without extras there are no keys to announce under, so the activity closes at once.
        // resultKey stays null and onDestroy sends nothing.
        if (args == null) {
            finish();
            return;
        }
        resultKey = args.getString(BaseBridge.resultKeyExtra);
        EventBus.notifyListeners(args.getString(BaseBridge.activityKeyExtra), this);
    }

    @Override
    protected void onDestroy() {
        // Null when the extras lacked the result key or onCreate ended early.
        if (resultKey != null) {
            EventBus.notifyListeners(resultKey, null);
        }
        super.onDestroy();
    }
}
