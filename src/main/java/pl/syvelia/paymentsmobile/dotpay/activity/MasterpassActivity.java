/*
 * Runs a wallet sign-in, registration and card-selection flow, then hands off to PaymentActivity.
 * setUpView picks the first step: with a stored refresh token it goes straight to pay(); otherwise
 * getToken asks the server for a session, and the host app is asked (through the PaymentManager
 * callback) to create authorization, or a sign-post screen is shown. Fragments shown in
 * fragment_container move the flow on by calling the public methods here. Each method enqueues
 * Retrofit calls through DotPayInvoker behind a progress dialog, then either shows the next
 * fragment or a Toast. State is shared through the phoneNumber, merchantId and isLoggedIn fields,
 * the refresh token kept by PreferencesManager, and the session token and card id stored on the
 * global payment model.
 */
package pl.syvelia.paymentsmobile.dotpay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.CardDataFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.ClientDataFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.LoginFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MPPayFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassAuthorizationCallback;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.OTPFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.PhoneValidationFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.SignPostFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.MasterpassActionType;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Account;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CheckCardNumber;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCardResponse;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.MasterpassWalletLogin;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.OTPInit;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationFinalize;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Token;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts one fragment at a time in R.id.fragment_container. Each step swaps it through
 * AnimationHelper.startAnimatedFragment, and the toolbar title is set to match the step.
 */
public class MasterpassActivity extends BaseActivity {

    public final String TAG = this.getClass().getName();
    Toolbar toolbar;
    /**
     * Singleton used for every server request in this activity. Its calls are enqueued, so results
     * arrive later in Retrofit callbacks, not in the calling method.
     */
    DotPayInvoker dotPayInvoker = DotPayInvoker.getInstance();
    /**
     * Starts as true, but setCurrentFragment overwrites it from the payment model and
     * startSignPostFragment overwrites it again. startRegistrationFragment reads it to decide
     * whether the SMS registration request can be skipped.
     */
    boolean isPhoneNumberVerrifiedByMerchant = true;
    /**
     * merchantId is the payment model's recipient id and is passed as the first argument of every
     * invoker call. phoneNumber is sent to getToken and registrationInit and is also handed to
     * LoginFragment.
     */
    private String phoneNumber, merchantId;
    /**
     * Set to true only in getToken's success path, when the server reports an existing session.
     * The authorization callback reads it to choose between LoginFragment and ClientDataFragment.
     */
    private boolean isLoggedIn = false;
    /**
     * Persists the refresh token between launches. A null or empty token makes setCurrentFragment
     * start the sign-in path instead of paying at once.
     */
    private PreferencesManager preferenceManager = AppSDK.getInstance().getPreferencesManager();
    /**
     * Registered with PaymentManager in setUpView. The host app reports through it whether it
     * managed to create an authorization after onPaymentShouldCreateAuthorization was called.
     */
    private MasterpassAuthorizationCallback masterpassAuthorizationCallback = new MasterpassAuthorizationCallback() {
        @Override
        public void authorizationCreateResult(boolean success) {
            // On success the next screen depends on isLoggedIn. An existing session needs only a
            // login, while a new user first fills in client data; ClientDataFragment gets the
            // merchant-verification flag as an argument.
            if (success) {
                if (isLoggedIn) {
                    startLoginFragment();
                } else {
                    ClientDataFragment fragment = new ClientDataFragment();
                    Bundle arg = new Bundle();
                    arg.putBoolean("isPhoneNumberVerrifiedByMerchant", isPhoneNumberVerrifiedByMerchant);
                    fragment.setArguments(arg);
                    AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, fragment, true);
                    toolbar.setTitle(R.string.dpsdk_masterpass);
                }
            } else {
                // On failure the SDK state is reset before closing: the last selected channel and
                // method type are cleared, the method id is set to "", and the current step goes
                // back to CHANNEL_VIEW.
                AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(null);
                AppSDK.getInstance().getPreferencesManager().removeMethodType();
                AppSDK.getInstance().getPreferencesManager().setLastSelectedPaymentMethodId("");
                AppSDK.getInstance().setCurrentDotPayStep(AppSDK.DotPayStep.CHANNEL_VIEW);

                // Tells EventBus subscribers that the payment ended with status "CANCELLED" and
                // the localized authorization failure message. The first argument is null.
                EventBus.getDefault().post(new PaymentEndedEventArgs(
                        null,
                        new ProcessResult(
                                "CANCELLED",
                                getString(R.string.authorization_create_failed)
                        )));


                // The data manager is cleared only after the event has been posted, and then the
                // activity closes.
                AppSDK.getInstance().getDataManager().clear();
                finish();
            }
        }

        @Override
        public void authorizeUserResult(boolean success) {

        }
    };
    /**
     * Holds the dialog most recently created by showProgressDialog. hideProgressDialog dismisses
     * whatever this field holds at that moment.
     */
    ProgressDialog progress;
    private FrameLayout progressBar;

    /**
     * The layout has to be set first, because initToolBar and the progressBar lookup both find
     * their views in it. setCurrentFragment then either enqueues a request, shows a fragment or
     * leaves for PaymentActivity.
     */
    @Override
    public void setUpView(Bundle savedInstanceState) {

        setContentView(R.layout.dpsdk_activity_masterpass);
        initToolBar();
        setCurrentFragment();

        PaymentManager.getInstance().setMasterpassAuthorizationCallback(masterpassAuthorizationCallback);

        progressBar = (FrameLayout) findViewById(R.id.progressBar);

        progressBar.setVisibility(View.GONE);

    }

    /**
     * Colors come from Configuration and are resolved with ResourcesHelper. setSupportActionBar
     * makes the toolbar the action bar, so its home item reaches onOptionsItemSelected.
     */
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(ResourcesHelper.getColor(this,Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this,Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_payment_title_header);

        setSupportActionBar(toolbar);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves exactly like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the entry step. For example, phone "+12345" with no stored refresh token becomes
     * "12345", and getToken is called with the merchant's verified flag. An empty or null phone
     * with no token opens PhoneValidationFragment. A stored token goes straight to pay(), whatever
     * the phone is.
     */
    public void setCurrentFragment() {

        phoneNumber = AppSDK.getInstance().getDataManager().getPaymentModel().getPhone();

        if (phoneNumber != null && !phoneNumber.isEmpty()) {
            // replace removes every "+", not only a leading one, so the server receives the number
            // without plus signs.
            phoneNumber = phoneNumber.replace("+", "");
        }
        isPhoneNumberVerrifiedByMerchant = AppSDK.getInstance().getDataManager().getPaymentModel().getPhone_verified();
        merchantId = AppSDK.getInstance().getDataManager().getPaymentModel().getRecipientId();
        //not logged in


        if (StringHelper.isNullOrEmpty(preferenceManager.getRefreshToken())) {
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                getToken(isPhoneNumberVerrifiedByMerchant);
            } else {
                startPhoneValidationFragment();
            }
        } else {
            pay();
        }

    }

    /**
     * Sets phoneNumber to the given value unchanged and then runs the same token request as the
     * automatic path.
     */
    public void getTokenWithNumber(boolean isPhoneNumberVerrified, String phoneNumer) {
        phoneNumber = phoneNumer;

        getToken(isPhoneNumberVerrified);
    }

    /**
     * Shows an indeterminate dialog that cannot be cancelled and replaces the progress field. Each
     * request path below calls hideProgressDialog in its success, error and failure branches.
     */
    private void showProgressDialog() {
        progress = ProgressDialog.show(this, getString(R.string.dpsdk_masterpass),
                getString(R.string.dpsdk_loader), true);

    }

    private void hideProgressDialog(){
        progress.dismiss();
    }

    /**
     * Asks for a session for merchantId and phoneNumber. The parameter is used only when the user
     * has no session, and is then passed on to the sign-post screen.
     */
    public void getToken(boolean isPhoneNumberVerrified) {

        showProgressDialog();

        dotPayInvoker.getToken(merchantId, phoneNumber).enqueue(new Callback<Token>() {
            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    // The session token is stored on the payment model before branching, so later
                    // steps can read it from there.
                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());


                    // When the user already has a session, the host app is asked to create
                    // authorization. Its answer comes back through
                    // masterpassAuthorizationCallback, which opens LoginFragment because
                    // isLoggedIn is now true.
                    if (response.body().isLoggedIn()) {
                        isLoggedIn = response.body().isLoggedIn();

                        if (PaymentManager.getInstance().getMasterpassPaymentCallback() != null) {
                            PaymentManager.getInstance().getMasterpassPaymentCallback().onPaymentShouldCreateAuthorization(MasterpassActivity.this);
                        } else {
                            // If the app registered no payment callback, only a Toast is shown and
                            // the current screen stays.
                            Toast.makeText(MasterpassActivity.this, R.string.masterpass_callback_not_implemented_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        // When the user has no session, the sign-post screen is shown and the
                        // verification flag is recorded for registration.
                        startSignPostFragment(isPhoneNumberVerrified);
                    }

                } else {
                    // An HTTP error or a network failure shows a Toast and leaves the screen
                    // through onBackPressed.
                    hideProgressDialog();

                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();
                onBackPressed();
            }
        });
    }

    /**
     * Records the verification flag so that startRegistrationFragment can read it later, then
     * shows the sign-post screen.
     */
    public void startSignPostFragment(boolean isPhoneNumberVerrified_byMerchant) {

        SignPostFragment fragment = new SignPostFragment();
        isPhoneNumberVerrifiedByMerchant = isPhoneNumberVerrified_byMerchant;
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, fragment, true);
        toolbar.setTitle(R.string.dpsdk_payment_title_header);

    }

    /**
     * The current phoneNumber is passed to LoginFragment under the key "phone".
     */
    public void startLoginFragment() {

        LoginFragment fragment = new LoginFragment();

        Bundle bundle = new Bundle();
        bundle.putString("phone", phoneNumber);
        fragment.setArguments(bundle);

        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, fragment, true);
        toolbar.setTitle(R.string.dpsdk_masterpass);

    }

    /**
     * Starts registration. If the merchant already verified the phone, it goes straight to
     * authorization creation. Otherwise it first calls registrationInit, stores the tokens that
     * call returns, and then asks for authorization.
     */
    public void startRegistrationFragment() {


        // Strips "+" again, because phoneNumber may have been set unchanged by getTokenWithNumber.
        phoneNumber = phoneNumber.replace("+","");
        // When the merchant already verified the phone, no SMS registration call is made. The
        // authorization callback then opens ClientDataFragment, because isLoggedIn is still false.
        if (isPhoneNumberVerrifiedByMerchant) {

            if (PaymentManager.getInstance().getMasterpassPaymentCallback() != null) {
                PaymentManager.getInstance().getMasterpassPaymentCallback().onPaymentShouldCreateAuthorization(this);
            } else {
                Toast.makeText(this, "Implement MasterpassPaymentCallback in app", Toast.LENGTH_SHORT).show();
            }

        } else {

            showProgressDialog();
            // register call - and send sms
            dotPayInvoker.registrationInit(merchantId, phoneNumber).enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    if (response.isSuccessful()) {
                        hideProgressDialog();
                        preferenceManager.setRefreshToken(response.body().getRefreshToken());
                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                        if (PaymentManager.getInstance().getMasterpassPaymentCallback() != null) {
                            PaymentManager.getInstance().getMasterpassPaymentCallback().onPaymentShouldCreateAuthorization(MasterpassActivity.this);
                        } else {
                            Toast.makeText(MasterpassActivity.this, "Implement MasterpassPaymentCallback in app", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        hideProgressDialog();
                        // On failure nothing is stored and the user stays on the current screen.
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Both branches end on CardDataFragment with a fresh session token, which is passed under
     * "sessionToken" and also stored on the payment model. They differ in the requests that
     * produce the token.
     */
    public void startCardDataFragment(boolean isMasterpassAccCreated, final RegistrationFinalize registrationFinalize) {

        if (isMasterpassAccCreated) { // create account after registration
            showProgressDialog();

            // Two chained requests: createAccount, then getToken with the phone taken from
            // registrationFinalize. The progress dialog stays open across both and is dismissed
            // only when the inner request ends or the outer one fails.
            dotPayInvoker.createAccount(merchantId, registrationFinalize).enqueue(new Callback<Account>() {
                @Override
                public void onResponse(Call<Account> call, Response<Account> response) {
                    if (response.isSuccessful()) {
                        dotPayInvoker.getToken(merchantId, registrationFinalize.getPhone()).enqueue(new Callback<Token>() {
                            @Override
                            public void onResponse(Call<Token> call, Response<Token> response) {

                                if (response.isSuccessful()) {
                                    hideProgressDialog();
                                    // The refresh token persisted here comes from the getToken
                                    // response, not from createAccount.
                                    preferenceManager.setRefreshToken(response.body().getRefreshToken());
                                    CardDataFragment fragment = new CardDataFragment();
                                    Bundle arg = new Bundle();
                                    arg.putString("sessionToken", response.body().getSessionToken());
                                    fragment.setArguments(arg);


                                    AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, fragment, true);
                                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                                    toolbar.setTitle(R.string.dpsdk_add_credit_card);


                                } else {
                                    hideProgressDialog();
                                    // A token failure after a successful account creation only
                                    // shows a Toast. The user stays on the current screen.
                                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(Call<Token> call, Throwable t) {
                                hideProgressDialog();
                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_gettoken), Toast.LENGTH_SHORT).show();

                            }
                        });
                    } else {
                        hideProgressDialog();
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Account> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                }
            });
        } else { // fast registration
            showProgressDialog();

            // Fast registration: a single registrationFinalize request returns the tokens
            // directly, so no separate getToken call is needed.
            dotPayInvoker.registrationFinalize(merchantId, registrationFinalize).enqueue(new Callback<Token>() {
                @Override
                public void onResponse(Call<Token> call, Response<Token> response) {
                    if (response.isSuccessful()) {
                        hideProgressDialog();
                        preferenceManager.setRefreshToken(response.body().getRefreshToken());

                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                        CardDataFragment fragment = new CardDataFragment();
                        Bundle arg = new Bundle();
                        arg.putString("sessionToken", response.body().getSessionToken());
                        fragment.setArguments(arg);
                        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, fragment, true);
                        toolbar.setTitle(R.string.dpsdk_add_credit_card);

                    } else {
                        hideProgressDialog();
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<Token> call, Throwable t) {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_create_account), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Checks the card number with the server. If the card is in the wallet, MPPayFragment opens
     * with the returned request token. If it is not, or the server answers 404, the payment falls
     * back to a plain channel form. Any other error only shows a Toast.
     */
    public void startMasterpassPaymentFragment(String cardNumber) {

        showProgressDialog();

        dotPayInvoker.checkCardNumber(merchantId, new CreditCard(cardNumber)).enqueue(new Callback<CheckCardNumber>() {
            @Override
            public void onResponse(Call<CheckCardNumber> call, Response<CheckCardNumber> response) {
                if (response.isSuccessful()) {
                    if (response.body().isCardExist()) {
                        hideProgressDialog();

                        MPPayFragment fragment = new MPPayFragment();
                        Bundle arg = new Bundle();
                        arg.putString("requestToken", response.body().getRequestToken());
                        fragment.setArguments(arg);
                        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, fragment, true);
                        toolbar.setTitle(R.string.dpsdk_payment_title_header);

                    } else {

                        // Fallback: each channel with id 248 is marked as a CHANNEL payment method
                        // and set as the last selected channel. If several match, the last one
                        // wins; if none match, the previous selection is kept.
                        for (Channel c : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels
                                ()) {
                            if (c.getId() == 248) {
                                c.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                                AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(c);
                            }
                        }
                        hideProgressDialog();
                        // The payment form is opened for whatever channel is now the last selected
                        // one, and then this activity is left.
                        PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance()
                                .getDataManager().getPaymentModel().getLastSelectedChannel());
                        onBackPressed();
                        finish();
                    }
                }else if (response.code() == 404) {

                    for (Channel c : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels
                            ()) {
                        if (c.getId() == 248) {
                            c.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                            AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(c);
                        }
                    }
                    hideProgressDialog();
                    PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance()
                            .getDataManager().getPaymentModel().getLastSelectedChannel());
                    onBackPressed();
                    finish();

                } else {
                    // Other HTTP errors keep the user on the current screen and show a Toast.
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_check_card), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<CheckCardNumber> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_check_card), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Adds the card to the wallet. Any status other than exactly 200 falls back to the channel
     * form, even another 2xx. A 200 with a body stores the card id and pays; a 200 with no body
     * only shows a Toast.
     */
    public void startCardAdding(String card_number, String card_expire_date, String CVC2) {
        showProgressDialog();
        dotPayInvoker.addCard(merchantId, new CreditCard(card_number, card_expire_date, CVC2)).enqueue(new Callback<CreditCardResponse>() {
            @Override
            public void onResponse(Call<CreditCardResponse> call, Response<CreditCardResponse> response) {


                if (response.code() != 200) {

                    // Clearing the refresh token means the next setCurrentFragment will not take
                    // the pay() shortcut.
                    preferenceManager.setRefreshToken("");
                    for (Channel c : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels
                            ()) {
                        if (c.getId() == 248) {
                            c.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                            AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(c);
                        }
                    }

                    hideProgressDialog();
                    PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance()
                            .getDataManager().getPaymentModel().getLastSelectedChannel());
                    onBackPressed();
                    finish();

                } else {
                    if (response.body() != null) {

                        // The returned card id is what pay() relies on when PaymentActivity
                        // starts.
                        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(response.body().getCardId());

                        hideProgressDialog();

                        pay();


                    } else {
                        hideProgressDialog();
                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_add_card), Toast.LENGTH_SHORT).show();
                    }
                }


            }

            @Override
            public void onFailure(Call<CreditCardResponse> call, Throwable t) {
                // A network failure takes the same channel fallback and then shows a Toast. Unlike
                // the non-200 branch, this path keeps the refresh token.
                hideProgressDialog();

                for (Channel c : AppSDK.getInstance().getDataManager().getPaymentModel().getChannels
                        ()) {
                    if (c.getId() == 248) {
                        c.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
                        AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(c);
                    }
                }

                hideProgressDialog();
                PaymentManager.getInstance().initialPaymentForm(MasterpassActivity.this, AppSDK.getInstance()
                        .getDataManager().getPaymentModel().getLastSelectedChannel());
                onBackPressed();
                finish();

                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_add_card), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks the server to send a one-time password for requestToken. OTPFragment opens only after
     * the request succeeds and receives the same requestToken.
     */
    public void startOTPFragment(final String requestToken) {

        showProgressDialog();

        dotPayInvoker.oneTimePasswordInit(merchantId, new MasterpassWalletLogin(requestToken)).enqueue(new Callback<OTPInit>() {
            @Override
            public void onResponse(Call<OTPInit> call, Response<OTPInit> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    OTPFragment fragment = new OTPFragment();
                    Bundle arg = new Bundle();
                    arg.putString("requestToken", requestToken);
                    fragment.setArguments(arg);
                    AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, fragment, true);
                    toolbar.setTitle(R.string.dpsdk_payment_title_header);

                } else {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onFailure(Call<OTPInit> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * Sends the same one-time-password request again but stays on the current screen. The Toast
     * confirms either the resend or the error.
     */
    public void sendOTPAgain(String requestToken) {
        showProgressDialog();
        dotPayInvoker.oneTimePasswordInit(merchantId, new MasterpassWalletLogin(requestToken)).enqueue(new Callback<OTPInit>() {
            @Override
            public void onResponse(Call<OTPInit> call, Response<OTPInit> response) {
                if (response.isSuccessful()) {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_sendsms), Toast.LENGTH_SHORT).show();
                } else {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OTPInit> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_sendsms), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Three chained requests: loginWithRequestToken, then refreshToken with the refresh token it
     * returns, then getCard with the new session token. The number of cards decides the next step:
     * none opens nothing new, one pays at once, and more than one opens the chooser.
     */
    public void startPayment(String requestToken, final String phoineNumer) {
        showProgressDialog();
        dotPayInvoker.loginWithRequestToken(merchantId, new MasterpassWalletLogin("merchantName", phoineNumer, requestToken)).enqueue(new Callback<Token>() {

            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.isSuccessful()) {
                    // The refresh token that gets persisted is the one from the refreshToken
                    // response, not the one from the login.
                    dotPayInvoker.refreshToken(merchantId, response.body().getRefreshToken()).enqueue(new Callback<Token>() {
                        @Override
                        public void onResponse(Call<Token> call, Response<Token> response) {
                            if (response.isSuccessful()) {
                                preferenceManager.setRefreshToken(response.body().getRefreshToken());
                                AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                                dotPayInvoker.getCard(merchantId, response.body().getSessionToken()).enqueue(new Callback<List<CreditCard>>() {
                                    @Override
                                    public void onResponse(Call<List<CreditCard>> call, Response<List<CreditCard>> response) {

                                        if (response.isSuccessful()) {
                                            List<CreditCard> creditCards = response.body();
                                            hideProgressDialog();

                                            // Requires a non-null list with at least one element
                                            // and a non-null first element. For example, three
                                            // cards open the chooser, while one card sets its id
                                            // and calls pay().
                                            if (creditCards != null && creditCards.size() > 0 && creditCards.get(0) != null) {

                                                if (creditCards.size() > 1) {
                                                    //checkout MP wallet
                                                    startMasterpassCreditCardChooser(creditCards);

                                                } else {
                                                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(creditCards.get(0).getId());
                                                    pay();
                                                }

                                            } else {
                                                // An empty card list only shows a Toast and leaves
                                                // the user on the current screen.
                                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            hideProgressDialog();
                                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<CreditCard>> call, Throwable t) {
                                        hideProgressDialog();
                                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                // If the refresh step fails, a Toast is shown and the user goes
                                // back to LoginFragment to sign in again.
                                hideProgressDialog();
                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                                startLoginFragment();
                            }
                        }

                        @Override
                        public void onFailure(Call<Token> call, Throwable t) {
                            hideProgressDialog();
                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                            startLoginFragment();
                        }
                    });

                } else {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_wallet_login), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_wallet_login), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same chain as startPayment, but it starts with oneTimePasswordComplete for the entered code.
     * Here a refresh failure only shows a Toast and does not reopen LoginFragment.
     */
    public void startPaymentWithOTP(String otp, String requestToken) {

        showProgressDialog();
        dotPayInvoker.oneTimePasswordComplete(merchantId, new MasterpassWalletLogin(requestToken, otp)).enqueue(new Callback<Token>() {

            @Override
            public void onResponse(Call<Token> call, Response<Token> response) {
                if (response.isSuccessful()) {
                    dotPayInvoker.refreshToken(merchantId, response.body().getRefreshToken()).enqueue(new Callback<Token>() {
                        @Override
                        public void onResponse(Call<Token> call, Response<Token> response) {
                            if (response.isSuccessful()) {
                                preferenceManager.setRefreshToken(response.body().getRefreshToken());
                                AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassSessionToken(response.body().getSessionToken());
                                dotPayInvoker.getCard(merchantId, response.body().getSessionToken()).enqueue(new Callback<List<CreditCard>>() {
                                    @Override
                                    public void onResponse(Call<List<CreditCard>> call, Response<List<CreditCard>> response) {

                                        if (response.isSuccessful()) {
                                            List<CreditCard> creditCards = response.body();
                                            hideProgressDialog();
                                            if (creditCards != null && creditCards.size() > 0 && creditCards.get(0) != null) {

                                                if (creditCards.size() > 1) {

                                                    startMasterpassCreditCardChooser(creditCards);

                                                } else {
                                                    AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(creditCards.get(0).getId());
                                                    pay();
                                                }
                                            } else {
                                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            hideProgressDialog();
                                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();

                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<CreditCard>> call, Throwable t) {
                                        hideProgressDialog();
                                        Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                    }
                                });

                            } else {
                                hideProgressDialog();
                                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Token> call, Throwable t) {
                            hideProgressDialog();
                            Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    hideProgressDialog();
                    Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_otp), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<Token> call, Throwable t) {
                hideProgressDialog();
                Toast.makeText(MasterpassActivity.this, getString(R.string.masterpass_error_otp), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Copies the list into an ArrayList, the type passed to
     * MasterpassCardManagerFragment.newInstance.
     */
    private void startMasterpassCreditCardChooser(List<CreditCard> responseCreditCards) {
        ArrayList<CreditCard> creditCards = new ArrayList<>(responseCreditCards);

        AnimationHelper.startAnimatedFragment(MasterpassActivity.this, R.id.fragment_container, MasterpassCardManagerFragment.newInstance(creditCards), true);
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
    }

    /**
     * Stores the chosen card id on the payment model so that pay() and PaymentActivity use it.
     */
    public void startPaymentWithSelectedCard(String selectedCardId) {
        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassCardId(selectedCardId);
        pay();
    }

    /**
     * Marks the action as PAYMENT on both the payment model and the preferences, then opens
     * PaymentActivity. finish() removes this activity, so going back from PaymentActivity does not
     * return here.
     */
    private void pay() {
        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassActionType(MasterpassActionType.PAYMENT.toString());
        preferenceManager.setPreferencesMasterpassActionType(MasterpassActionType.PAYMENT.toString());
        startActivity(new Intent(this, PaymentActivity.class));
        AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
        finish();
    }

    /**
     * Same hand-off as pay(), but marked as CHECKOUT, and no card id is set here.
     */
    public void startWalletSelectorPayment() {
        AppSDK.getInstance().getDataManager().getPaymentModel().setMasterpassActionType(MasterpassActionType.CHECKOUT.toString());
        preferenceManager.setPreferencesMasterpassActionType(MasterpassActionType.CHECKOUT.toString());
        startActivity(new Intent(this, PaymentActivity.class));
        AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
        finish();
    }

    /**
     * Shown by setCurrentFragment when there is no stored token and the payment model has no phone
     * number.
     */
    private void startPhoneValidationFragment() {

        PhoneValidationFragment fragment = new PhoneValidationFragment();
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, fragment, true);
        toolbar.setTitle(R.string.dpsdk_payment_title_header);

    }
}
