package pl.syvelia.paymentsmobile.dotpay.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentMethodsFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * The list of payment channels and favourite payment methods, where a payment starts when no
 * method is remembered.
 */
public class PaymentMethodsActivity extends BaseActivity {

    /**
     * Implemented by the fragments shown here, to learn that the user leaves the list.
     */
    public interface Callbacks {
        void onBackPressedCallback();
    }

    @Override
    public void setUpView(Bundle savedInstanceState) {
        setContentView(R.layout.dpsdk_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
        setSupportActionBar(toolbar);
        // Added only on first creation. After recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, PaymentMethodsFragment.newInstance(), false);
        }
    }

    /**
     * Leaving the list ends the payment: its data is cleared.
     */
    @Override
    public void onBackPressed() {
        // The fragment list can hold null entries; instanceof is false for null, so they are
        // skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Callbacks) {
                ((Callbacks) fragment).onBackPressedCallback();
            }
        }
        // Callbacks run first, while the payment data is still there; it is cleared only
        // afterwards.
        AppSDK.getInstance().getDataManager().clear();
        // finish() closes the whole activity instead of popping a fragment back stack.
        finish();
    }
}
