package com.pelvinex.checkout;

import android.app.Activity;
import android.os.Bundle;

// Shows a checkout flow's page: it announces itself under the flow's activity key, and the flow
// moves its WebView in; when it closes, it tells the flow under its result key.
public class CheckoutWebViewActivity extends Activity {
    static final String EXTRA_ACTIVITY_KEY = "activityKey";
    static final String EXTRA_RESULT_KEY = "resultKey";
    private String resultKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        if (args == null) {
            finish();
            return;
        }
        resultKey = args.getString(EXTRA_RESULT_KEY);
        EventBus.notifyListeners(args.getString(EXTRA_ACTIVITY_KEY), this);
    }

    @Override
    protected void onDestroy() {
        if (resultKey != null) {
            EventBus.notifyListeners(resultKey, null);
        }
        super.onDestroy();
    }
}
