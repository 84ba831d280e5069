/*
 * Builds the web form screen: the shared single-container layout and a toolbar coloured from
 * Configuration. On a fresh start it places a WebViewProxyFragment in the container and hands it
 * the "paymentData" bundle from the starting intent.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.WebViewProxyFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Runs a payment or card registration through WebViewProxyFragment; the "paymentData" extra
 * says which (process_type) and carries its data.
 */
public class WebViewProxyActivity extends BaseActivity {

    @Override
    public void setUpView(Bundle savedInstanceState) {
        setContentView(R.layout.dpsdk_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_web_form_title);
        setSupportActionBar(toolbar);
        // Skipped when state is restored, because the fragment manager then brings back the
        // existing fragment along with its arguments.
        if (savedInstanceState == null) {
            // getBundleExtra returns null when the intent has no "paymentData" bundle, and that
            // null reaches newInstance unchanged.
            AnimationHelper.startAnimatedFragment(this, R.id.fragment_container,
                    WebViewProxyFragment.newInstance(getIntent().getBundleExtra("paymentData")), false);
        }
    }
}
