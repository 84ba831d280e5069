/*
 * Builds the screen that shows a payment's details: the shared single-container layout, a toolbar
 * coloured from Configuration and titled for payment details, and a ResultFragment placed in the
 * container when the activity starts fresh.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.ResultFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Shows the result of the payment held by the data manager.
 */
public class PaymentResultActivity extends BaseActivity {

    @Override
    public void setUpView(Bundle savedInstanceState) {
        setContentView(R.layout.dpsdk_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar colours come from Configuration, so this screen matches the other SDK
        // screens that read the same settings.
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_payment_detail_title_header);
        setSupportActionBar(toolbar);
        // A fragment is added only on a fresh start; after a configuration change the fragment
        // manager restores the existing ResultFragment, and adding another here would stack a
        // second one in the container.
        if (savedInstanceState == null) {
            AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, ResultFragment.newInstance(), false);
        }
    }
}
