package pl.syvelia.paymentsmobile.dotpay.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.enums.MimeType;
import pl.syvelia.paymentsmobile.dotpay.enums.ProcessResultType;
import pl.syvelia.paymentsmobile.dotpay.events.PaymentEndedEventArgs;
import pl.syvelia.paymentsmobile.dotpay.events.ResultEvent;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.events.TransferChannelChangedEvent;
import pl.syvelia.paymentsmobile.dotpay.events.WebResultEvent;
import pl.syvelia.paymentsmobile.dotpay.fragment.TransferFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.TransferParentFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.fragment.WebViewFragment;
import pl.syvelia.paymentsmobile.dotpay.loader.AsyncResult;
import pl.syvelia.paymentsmobile.dotpay.loader.OperationTokenResultLoader;
import pl.syvelia.paymentsmobile.dotpay.model.Json.InstructionResource;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.ProcessResult;
import pl.syvelia.paymentsmobile.dotpay.model.Step;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.BundleHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.DialogFactory;
import pl.syvelia.paymentsmobile.dotpay.utils.OnClickHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Activity for display payment options.
 * This activity supports user interaction to
 * make pretty successful payment.
 *
 */
public class PaymentActivity extends BaseActivity implements UserDataFragment.OnChannelClickedListener {


    /**
     * This key carries an int flag here, while CreditCardRegistrationActivity reads it as a
     * CardRegistrationType.
     */
    public static final String PAYMENT_EVENT_KEY="PAYMENT_EVENT_KEY";

    public static final String CARD_REGISTRATION_EVENT_KEY="CARD_REGISTRATION_EVENT_KEY";

    /**
     * Value of the PAYMENT_EVENT_KEY extra that starts directly in web redirection with the credit
     * card flag bundle.
     */
    public static final int CARD_REGISTRATION_EVENT_FLAG =1;
    Toolbar toolbar;

    /**
     * Records which step is shown. The back key handling and getCurrentDotPayStepStep depend on
     * it.
     */
    private Step currentDotPayStepStep;

    /** MasterPass variable. **/
    private boolean masterpassAuthorizationDone=false;
    /** Is user log in the Masterpass.**/
    private boolean isMasterpassUserAuthorize =false;

    /** {@inheritDoc} */
    @Override
    public void setUpView(Bundle savedInstanceState) {
        setContentView(R.layout.dpsdk_activity_main);
        initToolBar();
        Intent intent=getIntent();
       if(intent.getExtras()!=null){
           // getInt returns 0 when the key is absent, which never equals
           // CARD_REGISTRATION_EVENT_FLAG.
           int paymentEvent=intent.getExtras().getInt(PAYMENT_EVENT_KEY);
           isMasterpassUserAuthorize=intent.getBooleanExtra("isAuthorize",false);
           masterpassAuthorizationDone=intent.getBooleanExtra("masterpassAuthorizationDone",false);
          // The card registration flag takes precedence over the Masterpass extras.
          if(paymentEvent== CARD_REGISTRATION_EVENT_FLAG)
              setCurrentFragment(Step.WEB_REDIRECTION_FRAGMENT, BundleHelper.createCreditCardFlagBundle());
          else
              if(masterpassAuthorizationDone){
                  dismissProgressDialog();
                  if(isMasterpassUserAuthorize){
                      masterpassAuthorizationDone=false;
                      setCurrentFragment(Step.WEB_REDIRECTION_FRAGMENT, null);
                  }else{
                      masterpassAuthorizationDone=false;
                      // A failed Masterpass authorization is reported with AUTHENTICATION_ERROR,
                      // the shared payment data is cleared, and the activity closes without
                      // showing any fragment.
                      EventBus.getDefault().post(new PaymentEndedEventArgs(null, new ProcessResult("AUTHENTICATION_ERROR", getString(R.string.authorization_failed))));
                      AppSDK.getInstance().getDataManager().clear();
                      finish();
                  }
              }else{
                  setCurrentFragment(Step.PAYMENT_FRAGMENT, null);
              }
        }else setCurrentFragment(Step.PAYMENT_FRAGMENT, null);

    }
    /**
     * Responds for toolbar init: sets toolbar colors and title and
     * sets the toolbar as the support action bar.
     */
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ResourcesHelper.getColor(this, Configuration.getToolBarBackgroundColor()));
        toolbar.setTitleTextColor(ResourcesHelper.getColor(this, Configuration.getToolBarTitleTextColor()));
        toolbar.setTitle(R.string.dpsdk_payment_title_header);
        setSupportActionBar(toolbar);

    }

     /** {@inheritDoc} */
    @Override
    protected void onStart() {
        super.onStart();
        // The activity is registered only between onStart and onStop. Events posted while it is
        // stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

     /** {@inheritDoc} */
    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** {@inheritDoc} */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is forwarded only to the first visible UserDataFragment. Other fragments
        // never receive it.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment f : list) {
            if (f instanceof UserDataFragment && f.isVisible()) {
                f.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    /**
     * Use this method for setting current fragment being currently displayed.
     */
    private void setCurrentFragment(Step step, Bundle arguments) {

        // The step is stored before the switch, so even steps that only change the title are
        // reported as current.
        this.currentDotPayStepStep = step;

        switch (this.currentDotPayStepStep) {
            case PAYMENT_FRAGMENT:
                startUserDataFragment();
                break;
            case WEB_REDIRECTION_FRAGMENT:
                startWebViewFragment();
                break;
            case TRANSFER_FRAGMENT:
                startTransferFragment();
                break;
            case TRANSFER_PARENT_FRAGMENT:
                startTransferParentFragment();
                break;
            case TRANSFER_BANK_WEB_VIEW_FRAGMENT:
                // This step only changes the action bar title and replaces no fragment.
                getSupportActionBar().setTitle(R.string.dpsdk_payment_detail_title_header);
                break;
            case PAYMENT_RESULT_ACTIVITY:
                // The payment result is either shown in PaymentResultActivity or posted straight
                // to listeners, depending on configuration.
                if (Configuration.isPaymentResultEnabled()) {
                    finish();
                    AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
                    startPaymentResultActivity();
                } else
                    finishAndThrowPaymentResult(AppSDK.getInstance().getDataManager().getPaymentResult());
                break;
        }
    }

    /**
     * Simply replaces current view (typically defined by {@link R.id#fragment_container})
     * with TransferFragment to display bank transfer data.
     */
    private void startTransferFragment() {

        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, new TransferFragment(), true);
        toolbar.setTitle(R.string.dpsdk_payment_detail_title_header);
    }

    /**
     *  Responds for starting TransferParentFragment.
     */
    private void startTransferParentFragment() {
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, new TransferParentFragment(), true);
        toolbar.setTitle(R.string.dpsdk_payment_detail_title_header);
    }

    /**
     * Responds for starting WebViewFragment.
     */
    private void startWebViewFragment() {
        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, WebViewFragment.newInstance(), true);
        toolbar.setTitle(R.string.dpsdk_web_form_title);
    }

    /**
     *  Simply replaces current view (typically defined by {@link R.id#fragment_container})
     *  with {@link UserDataFragment}
     */
    private void startUserDataFragment() {

        AnimationHelper.startAnimatedFragment(this, R.id.fragment_container, new UserDataFragment(), false);
    }


    /**
     * Simply opens a {@link PaymentResultActivity} to
     * display payment result.
     */
    private void startPaymentResultActivity() {

        Intent intent = new Intent(this, PaymentResultActivity.class);
        startActivity(intent);
    }

    /**
     * Use this method to finish payment action and throw {@link PaymentEndedEventArgs}.
     * This method requires {@link PaymentResult} as param, used for sending payment info
     * to outsider. After thrown event this method carrying out clear method on {@link pl.syvelia.paymentsmobile.dotpay.manager.DataManager}
     */
    private void finishAndThrowPaymentResult(PaymentResult transactionResult) {

        PaymentResult paymentResult = transactionResult;
        // getPaymentResult must be non-null here, and the payment model must still be held by the
        // data manager.
        paymentResult.setControl(AppSDK.getInstance().getDataManager().getPaymentModel().getControl());
        // These steps read the data manager, so clear() must stay last before finish.
        saveOrUpdate(paymentResult);
        OnClickHelper.handleOneClick(paymentResult);
        EventBus.getDefault().post(new PaymentEndedEventArgs(paymentResult, new ProcessResult(ProcessResultType.OK)));
        AppSDK.getInstance().getDataManager().clear();
        this.finish();
    }

    /**
     * Saves data obtained after payment process.
     */
    private void saveOrUpdate(PaymentResult t) {

            addPaymentResult(t);
    }

    /**
     * Adds missing data to the payment result and stores it
     * when saving transaction results is enabled.
     */
    public void addPaymentResult(PaymentResult paymentResult) {

        // A SQLException is only printed. The payment flow continues as if the result had been
        // stored.
        try {

            addMissingData(paymentResult);

            // The recipient id is always added; the result is stored only when saving is enabled
            // in Configuration.
            if (Configuration.isSaveTransactionResultsMethod())
                AppSDK.getInstance().getDBHelper().updatePaymentResult(paymentResult);

        } catch (SQLException e) {

            e.printStackTrace();
        }
    }

    /**
     * This method adds the recipient id to {@link PaymentResult} object.
     *
     * @param paymentResult payment result to complete
     */

    private void addMissingData(PaymentResult paymentResult) {

        paymentResult.setRecipientId(AppSDK.getInstance().getDataManager().getPaymentModel().getRecipientId());
    }
    /**
     * Add amount, description, currency and control
     * from the payment model to {@link PaymentResult} object.
     *
     * @param paymentResult payment result to complete
     * @param model payment model providing the data
     */
    private void addMissingData(PaymentResult paymentResult, PaymentModel model) {

        // The control value from the model overwrites any control already set on the result.
        paymentResult.setAmount(model.getStringAmount());
        paymentResult.setDescription(model.getDescription());
        paymentResult.setCurrency(model.getCurrency());
        paymentResult.setControl(model.getControl());
    }


    /**
     * Opens the activity of the chosen channel, or {@link PaymentMethodsActivity}
     * when no channel class is set, and closes the current activity.
     */
    @Override
    public void onChannelClicked() {
        setChannelControl();
    }

    private void setChannelControl() {
        Class<?> channelClass = AppSDK.getInstance().getDataManager().getPaymentModel().getChannelClass();

        // With no channel class chosen, the generic PaymentMethodsActivity is opened instead.
        if (channelClass == null) {

            Intent intent = new Intent(this, PaymentMethodsActivity.class);
            startActivity(intent);
            AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
            finish();
        } else {

            Intent intent = new Intent(this, channelClass);
            startActivity(intent);
            AnimationHelper.startAnimatedActivity(this, AnimationHelper.AnimationDirection.RIGHT_LEFT);
            finish();
        }
    }

    /**
     * Responds for getting/handling event result.
     *
     * @param event main event.
     */
    public void onEventMainThread(ResultEvent event) {

        // EventBus delivers this on the main thread. ResultEvent types other than these three are
        // ignored.
        if (event instanceof SyncEvent)
            goToSyncEvent((SyncEvent) event);
        else if (event instanceof WebResultEvent)
            goToPaymentResult();
        else if (event instanceof TransferChannelChangedEvent)
            gotToTransferChannelChangeEvent();
    }

    private void goToPaymentResult() {
        if (BundleHelper.hasCreditCardRegistrationFlag(getIntent().getExtras()))
            setCurrentFragment(Step.PAYMENT_RESULT_ACTIVITY, BundleHelper.createCreditCardFlagBundle());
        else
            setCurrentFragment(Step.PAYMENT_RESULT_ACTIVITY, null);
    }

    private void gotToTransferChannelChangeEvent() {
        // Only the first instruction resource is used, so the list must contain at least one
        // element.
        defineTransferType(((InstructionResource) AppSDK.getInstance().getDataManager().getPaymentModel().getPaymentInstructionResult().getPaymentInstruction().getInstructionResources().get(0)).parseMimeType());
    }

    private void goToSyncEvent(SyncEvent syncEvent) {

        // Status 15 shows the loading dialog, 16 dismisses it and opens web redirection, 17 and 18
        // open web redirection, and any other status is ignored.
        switch (syncEvent.getStatus()) {
            case 15:
                showProgressDialog(R.string.dpsdk_loading_dialog);
                break;
            case 16:
                dismissProgressDialog();
                setCurrentFragment(Step.WEB_REDIRECTION_FRAGMENT, null);
                break;
            case 17:
                setCurrentFragment(Step.WEB_REDIRECTION_FRAGMENT, null);
                break;
            case 18:
                setCurrentFragment(Step.WEB_REDIRECTION_FRAGMENT, null);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the transfer view matching the instruction's mime type.
     */
    private void defineTransferType(MimeType mimeType) {

        // Mime types not listed leave the current step unchanged.
        switch (mimeType) {
            case APPLICATION_PDF:
                setCurrentFragment(Step.TRANSFER_FRAGMENT, null);
                break;
            case TEXT_HTML:
                setCurrentFragment(Step.TRANSFER_PARENT_FRAGMENT, null);
                break;
            case TEL:
                setCurrentFragment(Step.TRANSFER_FRAGMENT, null);
                break;
        }
    }
    /**
     * Use this method to get {@link #currentDotPayStepStep} value
     */
    public Step getCurrentDotPayStepStep() {
        return this.currentDotPayStepStep;

    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the initial press is handled here. Repeats from a held key go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return onBackKeyPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Method responsible for navigate to specified view depending on
     * currently displayed view and back key pressed by user.
     * If  currentDotPayStep is equals {@link Step#PAYMENT_FRAGMENT}
     * we finish our activity, if { @link Step#WEB_REDIRECTION_FRAGMENT},
     * { @link Step#TRANSFER_FRAGMENT}, { @link Step#TRANSFER_PARENT_FRAGMENT} or
     * { @link Step#TRANSFER_BANK_WEB_VIEW_FRAGMENT} we show warning dialog. In default
     * the payment fragment is set as current.
     *
     * @return always true
     */
    public boolean onBackKeyPressed() {

        Step currentDotPayStep = getCurrentDotPayStepStep();

        switch (currentDotPayStep) {
            case PAYMENT_FRAGMENT:
                // finish only schedules the close, so clearing the shared data afterwards still
                // runs.
                finish();

                AppSDK.getInstance().getDataManager().clear();
                break;
            case WEB_REDIRECTION_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            case TRANSFER_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            case TRANSFER_PARENT_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            case TRANSFER_BANK_WEB_VIEW_FRAGMENT:
                createSimpleOkErrorDialog();
                break;
            default:
                // Any other step, such as the payment result step, returns to the payment
                // fragment.
                setCurrentFragment(Step.PAYMENT_FRAGMENT, null);
                break;
        }

        // The key is always consumed, so the default back behaviour never runs from this path.
        return true;
    }

    /**
     * Use this method to create simple dialog with ok (proceed payment anyway) and no (cancel payment) option.
     * After proceed we simply get payment result using {@link #getOperationTokenResult()} method
     */
    public void createSimpleOkErrorDialog() {

        DialogFactory.createSimpleOkNoErrorDialog(this,
                getString(R.string.dpsdk_payment_interruption),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming fetches the token of the interrupted operation instead of
                        // simply leaving.
                        getOperationTokenResult();
                    }
                }).show();
    }

    /**
     * Responsible for get latest payment result
     * of payment was in progress
     */
    private void getOperationTokenResult() {

        showProgressDialog(R.string.dpsdk_progress_info);
        // restartLoader with id 0 discards any previous load, so each confirmation queries again.
        getSupportLoaderManager().restartLoader(0, null, operationTokenCallback);
    }

    /**
     * The {@link LoaderCallbacks} object to notify latest
     * payment result of interrupted operation
     */
    private LoaderCallbacks<AsyncResult<OperationTokenResult, Exception>> operationTokenCallback =
            new LoaderCallbacks<AsyncResult<OperationTokenResult, Exception>>() {
        @Override
        public Loader<AsyncResult<OperationTokenResult, Exception>> onCreateLoader(int id, Bundle bundle) {

            PaymentModel paymentData = AppSDK.getInstance().getDataManager().getPaymentModel();

            // The model must have a last selected channel; its string id identifies the
            // interrupted operation.
            return new OperationTokenResultLoader(
                    PaymentActivity.this,
                    paymentData.getRecipientId(),
                    paymentData.getStringAmount(),
                    paymentData.getCurrency(),
                    paymentData.getControl(),
                    paymentData.getLast_selected_channel().get_channel_string_id());
        }

        @Override
        public void onLoadFinished(Loader<AsyncResult<OperationTokenResult, Exception>> loader, AsyncResult<OperationTokenResult, Exception> data) {

            dismissProgressDialog();
            PaymentResult paymentResult = new PaymentResult();
            paymentResult.setHasTransactionInfo(false);
            PaymentModel paymentData = AppSDK.getInstance().getDataManager().getPaymentModel();

            // The result is always marked as interrupted. hasTransactionInfo becomes true only
            // once token data has arrived.
            paymentResult.setIsTransactionInterrupted(true);

            // After an exception or empty data the loader is reset and no result is shown. The
            // user stays on the current step.
            if (data.getException() != null)
                loader.reset();

            if (data.getData() != null) {

                OperationTokenResult operationTokenResult = data.getData();
                paymentResult.setToken(operationTokenResult.getToken());
                paymentResult.setNumber(operationTokenResult.getNumber());
                paymentResult.setCreation_datetime(operationTokenResult.getCreation_datetime());
                paymentResult.setStatus_i18n(getString(R.string.dpsdk_payment_interruption_status));
                paymentResult.setStatus("new");
                paymentResult.setHasTransactionInfo(true);

                // The result is filled from the model before it is saved, and saved before the
                // result step is shown.
                addMissingData(paymentResult, paymentData);
                saveOrUpdate(paymentResult);
                initResultFragment(paymentResult, paymentData);
            } else {

                loader.reset();
            }
        }

        @Override
        public void onLoaderReset(Loader<AsyncResult<OperationTokenResult, Exception>> loader) {

        }
    };

    /**
     * Stores the given {@link PaymentResult} in the data manager and, through a
     * Handler message, switches to the payment result step.
     */
    private void initResultFragment(final PaymentResult paymentResult, PaymentModel paymentModel) {

        // onLoadFinished runs on the main thread. Posting through a Handler defers the step change
        // until after the callback returns, because fragment transactions are not allowed inside
        // onLoadFinished.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
                setCurrentFragment(Step.PAYMENT_RESULT_ACTIVITY, null);

            }
        };

        // The message's what value is not read by handleMessage.
        handler.sendEmptyMessage(1);
    }

}
