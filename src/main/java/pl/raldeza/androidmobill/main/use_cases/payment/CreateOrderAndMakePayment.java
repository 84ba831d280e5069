/*
 * Places a ticket order with the backend and then, depending on the reply, asks the user to accept
 * regulations, reports an error, or stores the ticket and starts a DotPay payment. execute records
 * the order parameters and user, and processOrder sends the request through Retrofit and branches
 * on the reply. The reply is kept in responseBeaconOrder and read later by the payment step and
 * its callbacks. After a regulation decision, regulationAcceptedStatusChanged resends the same
 * order.
 */
package pl.raldeza.androidmobill.main.use_cases.payment;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.api_endpoints.MyBeaconApiEndpointInterface;
import pl.raldeza.androidmobill.global.data.internet.headers.MyHeaders;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsOrderTicket;
import pl.raldeza.androidmobill.global.data.internet.response.beacon_order.ResponseBeaconOrder;
import pl.raldeza.androidmobill.global.data.internet.response.global.ResponseContainer;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.models.regulations.Regulation;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.SaveTicketToDatabase;
import pl.raldeza.androidmobill.util.MyScheduler;
import pl.raldeza.androidmobill.util.MyStringUtils;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;

import retrofit2.Response;
import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscription;

/**
 * Use case to create a new ticket and to make the payment for the ticket.
 */
public class CreateOrderAndMakePayment {

    /**
     * Filled by injectDependencies in the constructor, so it is set before getObservable builds
     * any request.
     */
    @Inject
    protected Retrofit retrofit;

    private MyApplication application;
    private OnUseCaseInteractionListener mListener;
    private Subscription subscription;
    private ParamsOrderTicket paramsOrderTicket;
    /**
     * Latest order reply. processOrder sets it, and the regulation step, the ticket save and the
     * payment callbacks read it.
     */
    private ResponseBeaconOrder responseBeaconOrder;
    private FragmentActivity activity;
    /**
     * Null until execute runs. Once set it is kept, so later execute calls without a user reuse it
     * instead of reading preferences again.
     */
    private User user;

    public CreateOrderAndMakePayment(OnUseCaseInteractionListener listener, FragmentActivity activity) {
        application = MyApplication.getApplication();
        injectDependencies();
        this.activity = activity;
        this.user = null;
        addListener(listener);
    }

    private void addListener(OnUseCaseInteractionListener listener) {
        this.mListener = listener;
    }

    private void injectDependencies() {
        application.getBackendPHPComponent().inject(this);
    }

    /**
     * Stores the given user first, so the single-argument execute skips the preferences lookup.
     * Passing null falls back to that lookup.
     */
    public void execute(ParamsOrderTicket paramsOrderTicket, User user){
        this.user = user;
        execute(paramsOrderTicket);
    }

    public void execute(ParamsOrderTicket paramsOrderTicket) {
        if(user == null) {
            this.user = User.newInstanceFromPreferences();
        }
        this.paramsOrderTicket = paramsOrderTicket;
        // The order parameters carry the user into the request body that createJsonObject builds
        // in getObservable.
        this.paramsOrderTicket.setUser(user);
        processOrder();
    }

    private void processOrder() {
        // Replaces any earlier subscription, so unsubscribe cancels only the request from the most
        // recent processOrder call.
        subscription = getObservable(new MyHeaders(application.getBaseContext()))
                .subscribe(response -> {
                    // Branch order: a non-200 reply gives a generic failure. For 200, status 10
                    // with data opens the regulation step, then isDataCorrect leads to save and
                    // payment. After that, status 1 asks for login and status 2 goes to
                    // onInspectionLook. Anything else fails with the server's message.
                    if (response.code() == 200) {
                        ResponseContainer<ResponseBeaconOrder> responseContainer = response.body();
                        if (responseContainer.getStatus() == 10 && responseContainer.getData()!=null) {
                            responseBeaconOrder = responseContainer.getData();
                            youHaveToAcceptRegulations();
                        } else {
                            if (responseContainer.isDataCorrect()) {
                                responseBeaconOrder = responseContainer.getData();
                                processGetOrderResult();
                            } else {
                                if(responseContainer.getStatus() == 1){
                                    mListener.onNeedToLogin();
                                }else {
                                    if(responseContainer.getStatus() == 2){
                                        mListener.onInspectionLook(responseContainer.prepareErrorMessage());
                                    }else {
                                        mListener.onGetOrderFailure(responseContainer.prepareErrorMessage());
                                    }
                                }
                            }
                        }
                    } else {
                        mListener.onGetOrderFailure(application.getString(R.string.buy_ticket_error_processing_order));
                    }
                }, e -> {
                    Log.e("Error", String.valueOf(e.getMessage()));
                    mListener.onGetOrderThrowable(e);
                });
    }


    /**
     * Builds the createOrder call from the headers and the JSON of paramsOrderTicket. The request
     * runs on MyScheduler.getScheduler, and results are observed on
     * MyScheduler.getMainThreadScheduler.
     */
    private Observable<Response<ResponseContainer<ResponseBeaconOrder>>> getObservable(MyHeaders headers) {
        return retrofit
                .create(MyBeaconApiEndpointInterface.class)
                .createOrder(headers.getHeaderMobillVersion(),
                        headers.getContentType(),
                        headers.getLoginHeader(),
                        headers.getDevice(),
                        paramsOrderTicket.createJsonObject())
                .observeOn(MyScheduler.getMainThreadScheduler())
                .subscribeOn(MyScheduler.getScheduler());
    }


    /**
     * Returns an empty map when there is no user. payByDotPay attaches sender information only for
     * a non-empty map.
     */
    private Map<String, String> createSenderInfo() {
        Map<String, String> senderInfo = new HashMap<>();
        if (user != null) {
            senderInfo.put("firstname", user.firstName);
            senderInfo.put("lastname", user.lastName);
            senderInfo.put("email", user.email);
        }
        return senderInfo;
    }

    /**
     * Adds the id1/amount1 pair only when the order parameters have a non-empty merchant id.
     * Otherwise the empty map is skipped by payByDotPay. amount1 is formatted from the same
     * integer total that is sent as the payment amount.
     */
    private Map<String, String> createAdditionalInformation(int totalAmount) {
        Map<String, String> additionalInfo = new HashMap<>();

        if (paramsOrderTicket.getMerchantId() != null && !paramsOrderTicket.getMerchantId().isEmpty()) {
            additionalInfo.put("id1", paramsOrderTicket.getMerchantId());
            additionalInfo.put("amount1", MyStringUtils.priceToString(totalAmount));
        }
        return additionalInfo;
    }

    /**
     * Needs both a user and a regulation id in the reply, otherwise the order is reported as
     * failed. The record starts unconfirmed, not required and at version 0. It is stored only when
     * a database manager exists, but the dialog is shown either way.
     */
    private void youHaveToAcceptRegulations() {
        if(user != null && responseBeaconOrder.getRegulationId() !=null) {
            Regulation regulation = new Regulation();
            regulation.userId = user.id;
            regulation.backendId = responseBeaconOrder.getRegulationId();
            regulation.companyId = responseBeaconOrder.getCompanyId();
            regulation.isRequired = false;
            regulation.isConfirmed = false;
            regulation.version = 0;

            DatabaseManager databaseManager = application.getDatabaseManagerComponent().exposeDatabaseManager();
            if (databaseManager != null) {
                databaseManager.insertRegulationIfNotExists(regulation.userId, regulation.backendId, regulation);
            }
            FragmentManager fm = activity.getSupportFragmentManager();
            RegulationDialogFragment regulationDialogFragment = RegulationDialogFragment.newInstance(regulation.userId,regulation.id, regulation.backendId);
            regulationDialogFragment.show(fm, "regulation_dialog_fragment");
        }else {
            mListener.onGetOrderFailure(application.getString(R.string.buy_ticket_error_processing_order));
        }
    }

    /**
     * Saves the ticket before paying, so it is stored even when the payment later fails or is not
     * needed.
     */
    private void processGetOrderResult() {
        saveTicketToDb(responseBeaconOrder);
        makePaymant();
    }

    /**
     * When no payment is needed, success is reported at once with the last flag true. After a
     * completed DotPay payment the flag is false. The integer total is passed unchanged and
     * divided by 100 inside payByDotPay.
     */
    private void makePaymant() {
        if (responseBeaconOrder.isPaymentNeeded()) {
            MakePayment makePayment = new MakePayment(new MakePayment.PaymentCallback() {
                @Override
                public void onPaymentSuccess() {
                    mListener.onPaymentSuccess(responseBeaconOrder.getId(), paramsOrderTicket.getMessageSuccess(), false);
                }

                @Override
                public void onPaymentFailure(String errorMessage) {
                    mListener.onPaymentFailure(errorMessage);
                }

                @Override
                public void onPaymentInProgress() {
                    mListener.onPaymentInProgress();
                }
            }, this.activity);

            String orderId = String.valueOf(responseBeaconOrder.getId());
            int totalAmount = responseBeaconOrder.getTotal_amount();
            makePayment.payByDotPay(orderId, totalAmount, responseBeaconOrder.getDescription(),
                    createSenderInfo(), createAdditionalInformation(totalAmount));
        } else {
            mListener.onPaymentSuccess(responseBeaconOrder.getId(), paramsOrderTicket.getMessageSuccess(), true);
        }
    }

    private void saveTicketToDb(ResponseBeaconOrder responseBeaconOrder) {
        SaveTicketToDatabase saveTicketToDatabase = new SaveTicketToDatabase();
        saveTicketToDatabase.execute(responseBeaconOrder);
    }

    public void unsubscribe() {
        if (subscription != null)
            subscription.unsubscribe();
    }

    /**
     * Ignored once the activity is destroyed. Acceptance clears the previous reply and resends the
     * stored parameters with the same user, but does nothing if execute never ran. Refusal only
     * shows a toast and tells the listener nothing.
     */
    public void regulationAcceptedStatusChanged(boolean status) {
        if(!activity.isDestroyed()) {
            if (status) {
                if (paramsOrderTicket != null) {
                    responseBeaconOrder = null;
                    processOrder();
                }
            } else {
                Toast.makeText(activity, application.getString(R.string.regulations_buy_ticket_regulamin_required), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Order problems arrive through the last four methods and payment outcomes through the first
     * three.
     */
    public interface OnUseCaseInteractionListener {
        void onPaymentSuccess(long ticketId, String messageSuccess, boolean isMake);

        void onPaymentFailure(String s);

        void onPaymentInProgress();

        void onGetOrderFailure(String message);

        void onGetOrderThrowable(Throwable throwable);

        void onNeedToLogin();

        void onInspectionLook(String string);
    }

}
