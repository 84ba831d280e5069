/*
 * Backs the user-data screen: it shows the payment header and form section from the shared payment
 * model, loads Masterpass cards, and records an interrupted transaction. getMasterpassData chains
 * two asynchronous calls, a token refresh and then, for the payment action type, a card fetch.
 * Every path ends with the progress dialog hidden and the button enabled or disabled. The session
 * token, action type and chosen card id go into the payment model, while the new refresh token
 * goes back to preferences. saveTransaction builds a payment result from the model, makes it the
 * data manager's current result and, when configured, saves it to the database.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.content.Context;
import android.widget.Toast;

import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.MasterpassActionType;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Token;
import pl.syvelia.paymentsmobile.dotpay.utils.DateHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDataPresenter
        extends BasePresenter<UserDataPresenter.View> {

    private static final String TAG = UserDataPresenter.class.getName();

    /**
     * Payment model captured at construction and used by loadForms and validateInputs; the
     * Masterpass flow instead re-reads the model from AppSDK each time.
     */
    PaymentModel mPaymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();

    /**
     * Shows the header first, from payment details and description, then the form section chosen
     * from the whole model.
     */
    public void loadForms() {
        view.showHeaderSection(mPaymentModel.getPaymentDetails(), mPaymentModel.getDescription());
        view.showAppropriateFormSection(mPaymentModel);
    }

    /**
     * Disables the button and shows progress before any check, so every exit below must set both
     * again.
     */
    public void getMasterpassData(final Context context) {
        view.setButtonEnabled(false);
        view.showProgressDialog(true);

        final PreferencesManager preferencesManager = new PreferencesManager(context);

        // Without a stored action type and refresh token there is nothing to refresh: progress is
        // hidden, the button stays disabled and an empty card form is shown.
        if (preferencesManager.getPreferencesMasterpassActionType() == null ||
                preferencesManager.getPreferencesMasterpassActionType().isEmpty() ||
                preferencesManager.getRefreshToken() == null ||
                preferencesManager.getRefreshToken().isEmpty()) {
            view.showProgressDialog(false);
            view.setButtonEnabled(false);
            view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
            return;
        }
        // Exchanges the stored refresh token for a session token for this recipient.
        DotPayInvoker.getInstance()
                .refreshToken(AppSDK.getInstance().getDataManager().getPaymentModel()
                        .getRecipientId(), preferencesManager.getRefreshToken())
                .enqueue(new Callback<Token>() {
                    @Override
                    public void onResponse(Call<Token> call, Response<Token> response) {
                        // On success the session token and action type are put in the model, and
                        // the refresh token from the reply replaces the stored one for the next
                        // refresh.
                        if (response.isSuccessful()) {
                            AppSDK.getInstance()
                                    .getDataManager().getPaymentModel()
                                    .setMasterpassSessionToken(response.body().getSessionToken());
                            AppSDK.getInstance()
                                    .getDataManager().getPaymentModel()
                                    .setMasterpassActionType(preferencesManager.getPreferencesMasterpassActionType());
                            preferencesManager.setRefreshToken(response.body().getRefreshToken());
                            // Only the PAYMENT action type goes on to fetch cards; any other type
                            // ends with the button enabled and an empty form.
                            if(preferencesManager.getPreferencesMasterpassActionType().equals(MasterpassActionType.PAYMENT.toString())) {
                                // The card fetch is authorised by the new session token; inside
                                // this callback, response refers to the card list reply.
                                DotPayInvoker.getInstance().getCard(AppSDK.getInstance().getDataManager().getPaymentModel().
                                        getRecipientId(), response.body().getSessionToken()).enqueue(new Callback<List<CreditCard>>() {
                                    @Override
                                    public void onResponse(Call<List<CreditCard>> call, Response<List<CreditCard>> response) {
                                        if (response.isSuccessful()) {
                                            List<CreditCard> responseCreditCardList = response.body();
                                            // No card picked yet: with several cards the user must
                                            // choose, with exactly one its id is taken at once,
                                            // and with none an error toast is shown and the button
                                            // stays disabled.
                                            if (AppSDK.getInstance().getDataManager().getPaymentModel()
                                                    .getMasterpassCardId() == null ||
                                                    AppSDK.getInstance().getDataManager().getPaymentModel()
                                                    .getMasterpassCardId().isEmpty()) {
                                                if (responseCreditCardList != null && responseCreditCardList.size() > 0) {
                                                    // The empty form is shown before branching, so both
                                                    // the chooser and an auto-picked card start from a
                                                    // cleared form.
                                                    view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                                    if (responseCreditCardList.size() > 1) {
                                                        view.showProgressDialog(false);
                                                        view.setButtonEnabled(true);
                                                        view.startMasterpassCreditCardChooser(responseCreditCardList);
                                                    } else {
                                                        view.showProgressDialog(false);
                                                        view.setButtonEnabled(true);
                                                        AppSDK.getInstance().getDataManager().getPaymentModel()
                                                                .setMasterpassCardId(responseCreditCardList.get(0).getId());
                                                    }
                                                } else {
                                                    view.showProgressDialog(false);
                                                    view.setButtonEnabled(false);
                                                    view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                                    Toast.makeText(context, context.getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                // A card was picked earlier: the button is enabled
                                                // and, when more than one card came back, the form
                                                // is filled with the masked number of the card whose
                                                // id matches; with a single card the form is left as
                                                // it is.
                                                view.setButtonEnabled(true);
                                                view.showProgressDialog(false);
                                                if (responseCreditCardList != null && responseCreditCardList.size() > 1) {
                                                    for (CreditCard card : responseCreditCardList) {
                                                        if (card.getId().equals(AppSDK.getInstance().getDataManager()
                                                                .getPaymentModel().getMasterpassCardId())) {
                                                            view.showCreditCardForm(true, card.getMaskedNumber(), responseCreditCardList);
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // A non-2xx card reply and a transport failure end the
                                            // same way: progress hidden, button disabled, empty
                                            // form and the card error toast.
                                            view.showProgressDialog(false);
                                            view.setButtonEnabled(false);
                                            view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                            Toast.makeText(context, context.getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<CreditCard>> call, Throwable t) {
                                        view.showProgressDialog(false);
                                        view.setButtonEnabled(false);
                                        view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                                        Toast.makeText(context, context.getString(R.string.masterpass_error_getcard), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                view.showProgressDialog(false);
                                view.setButtonEnabled(true);
                                view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                            }
                        } else {
                            // Refresh failures, whether a non-2xx reply or no reply, show the
                            // refresh-token toast and leave the button disabled.
                            view.showProgressDialog(false);
                            view.setButtonEnabled(false);
                            view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                            Toast.makeText(context, context.getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Token> call, Throwable t) {
                        view.showProgressDialog(false);
                        view.setButtonEnabled(false);
                        view.showCreditCardForm(false, null, new LinkedList<CreditCard>());
                        Toast.makeText(context, context.getString(R.string.masterpass_error_refresh_token), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public void validateInputs() {
        view.showHeaderSection(mPaymentModel.getPaymentDetails(), mPaymentModel.getDescription());
    }

    /**
     * Stores the sender map in the model as given.
     */
    public void initSenderInformation(Map<String, String> senderInfo) {
        AppSDK.getInstance().getDataManager().getPaymentModel().setSenderInformation(senderInfo);
    }

    /**
     * Records a payment cut short before completion: status new, type payment, interrupted flag
     * set, no transaction info, stamped with the current date. Amount, description, currency,
     * control and channel id come from the model. The result becomes the data manager's current
     * result, and addPaymentResult then adds the recipient id and stores it.
     */
    public void saveTransaction(Context context) {
        PaymentResult paymentResult = new PaymentResult();
        paymentResult.setStatus_i18n(context.getString(R.string.dpsdk_payment_interruption_status));
        paymentResult.setStatus("new");
        paymentResult.setType_i18n(context.getString(R.string.dpsdk_payment_interruption_type));
        paymentResult.setType("payment");
        paymentResult.setIsTransactionInterrupted(true);
        paymentResult.setHasTransactionInfo(false);
        paymentResult.setCreation_datetime(DateHelper.generateDate());
        addMissingData(paymentResult, AppSDK.getInstance().getDataManager().getPaymentModel());
        AppSDK.getInstance().getDataManager().setPaymentResult(paymentResult);
        addPaymentResult(paymentResult);
    }

    /**
     * The recipient id is always filled in first; the database write happens only when
     * Configuration enables saving results, and a database error is logged and printed, not
     * thrown.
     */
    public void addPaymentResult(PaymentResult transactionResult) {
        try {
            addMissingData(transactionResult);
            if (Configuration.isSaveTransactionResultsMethod()) {
                AppSDK.getInstance().getDBHelper().updatePaymentResult(transactionResult);
            }
        } catch (SQLException e) {
            L.d(TAG + e.getMessage());
            e.printStackTrace();
        }
    }

    private void addMissingData(PaymentResult paymentResult) {
        paymentResult.setRecipientId(AppSDK.getInstance().getDataManager()
                .getPaymentModel().getRecipientId());
    }

    /**
     * Reads the string id of the model's last selected channel, so one must be set before
     * saveTransaction runs.
     */
    private void addMissingData(PaymentResult paymentResult, PaymentModel paymentModel) {
        paymentResult.setAmount(paymentModel.getStringAmount());
        paymentResult.setDescription(paymentModel.getDescription());
        paymentResult.setCurrency(paymentModel.getCurrency());
        paymentResult.setControl(paymentModel.getControl());
        paymentResult.setChannel_id(paymentModel.getLast_selected_channel().get_channel_string_id());
    }

    /**
     * These overrides only pass through to BasePresenter and add no behaviour.
     */
    @Override
    public void takeView(View view) {
        super.takeView(view);
    }

    @Override
    protected boolean hasView() {
        return super.hasView();
    }

    @Override
    public void dropView() {
        super.dropView();
    }

    @Override
    public void onLoad() {
        super.onLoad();
    }


    /**
     * Screen callbacks; showCreditCardForm takes whether a card is chosen, its masked number (null
     * when none) and the list to pick from.
     */
    public interface View {
        void showHeaderSection(PaymentDetails paymentDetails, String description);

        void showAppropriateFormSection(PaymentModel paymentModel);

        void showProgressDialog(boolean show);

        void startMasterpassCreditCardChooser(List<CreditCard> creditCardList);

        void showCreditCardForm(boolean isCardChosen, String cardMaskedNumber, List<CreditCard> creditCardList);

        void setButtonEnabled(boolean enabled);

    }
}
