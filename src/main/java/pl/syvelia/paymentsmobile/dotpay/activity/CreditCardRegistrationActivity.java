/*
 * Builds the card registration screen from its launching intent: setUpView, called by
 * BaseActivity.onCreate after the language is set, inflates the layout, styles the toolbar, then
 * reads a CardRegistrationType and a data bundle from the intent and places a matching
 * PaymentCardRegistrationFragment in the fragment container. The toolbar's up arrow is routed to
 * the back action.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardRegistrationFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardRegistrationFragment.CardRegistrationType;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Activity for registering a credit card. Supports interaction with {@link Fragment} objects.
 */
public class CreditCardRegistrationActivity extends BaseActivity {


    /**
     * Used as the extra key for the registration bundle, so callers must put the bundle under this
     * same value.
     */
    public static String REGISTRATION_DATA;
    private String TAG = this.getClass().getName();
    Toolbar toolbar;

    @Override
    public void setUpView(Bundle savedInstanceState) {

        setContentView(R.layout.dpsdk_credit_card_add_activity);
        initToolBar();
        Intent intent=getIntent();

        // Precondition: the type must be present under PAYMENT_EVENT_KEY; a null here makes the
        // switch in startCreditCardsListFragment throw NullPointerException.
        CardRegistrationType eventControl = (CardRegistrationType) intent.getSerializableExtra(PaymentActivity.PAYMENT_EVENT_KEY);
        // Precondition: the bundle must be present, or the getString calls below throw
        // NullPointerException.
        Bundle data =(Bundle)intent.getBundleExtra(CreditCardRegistrationActivity.REGISTRATION_DATA);
        // Keys read from the bundle are merchant, currency, language, firstName, lastName and
        // email; a missing key yields null, which is passed on unchanged.
        startCreditCardsListFragment(eventControl,data.getString("merchant"),data.getString("currency"),data.getString("language"),
                data.getString("firstName"),data.getString("lastName"),data.getString("email"));
    }

    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_action_bar_add_new_card);
        setSupportActionBar(toolbar);

        ActionBar actionBar=getSupportActionBar();
        // getSupportActionBar can return null, so the up arrow is only enabled when an action bar
        // exists.
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
    }



    private void startCreditCardsListFragment(CardRegistrationType cardRegistrationType, String merchant, String currency, String language, String firstName, String lastName, String email) {
        // Both shown cases build the same fragment and differ only in the type passed to it.
        switch (cardRegistrationType) {
            case IN_PAYMENT:
                AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, PaymentCardRegistrationFragment.newInstance(CardRegistrationType.IN_PAYMENT,merchant,currency,language,firstName,lastName,email), true);
                break;
            case PRIOR_PAYMENT:
                AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, PaymentCardRegistrationFragment.newInstance(CardRegistrationType.PRIOR_PAYMENT,merchant,currency,language,firstName,lastName,email), true);
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow reuses the back action, so both close the screen the same
            // way.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
