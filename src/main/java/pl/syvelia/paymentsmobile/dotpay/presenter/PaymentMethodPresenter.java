/*
 * Drives the payment-method screen: it decides which favourite channels and cards may be shown,
 * checks a chosen method against the merchant's channels online, and keeps favourite channels and
 * cards in step with the database, the external card store and the payment manager. Picking a
 * method runs checkPaymentCardAvailability, which writes the card id into the shared payment model
 * and asks the server for the merchant's channels and forms. The reply either reports an
 * unregistered card, or records the card's CVV rule, makes the method the default and opens the
 * payment form. Removing a saved card only flags it as deleted; checkDeletedCards later gathers
 * flagged database cards and deleted external cards, hands them to the view, and replaces a
 * deleted last selection with the one-click channel. Results and errors reach the screen only
 * through the View callbacks, via the view field inherited from BasePresenter.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.communication.DotPayInvoker;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.managers.ExternalCreditCardsManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.ErrorCode;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;
import pl.syvelia.paymentsmobile.dotpay.utils.ErrorUtils;
import pl.syvelia.paymentsmobile.dotpay.utils.NetworkUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentMethodPresenter
        extends BasePresenter<PaymentMethodPresenter.View> {
    /**
     * Channel id that lets card entries through in filterFavoriteCard and that initWithChannel
     * falls back to when the last selected card is deleted.
     */
    private static final int ONE_CLICK_CHANNEL_ID = 248;
    /**
     * Payment model fetched once when the presenter is created; checkChannel writes the card id
     * into it and reads the customer id and additional information back from it for the request.
     */
    PaymentModel mPaymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();

    /**
     * Keeps, in input order, each favourite channel whose name matches a known channel ignoring
     * case, and each card entry when the one-click channel is known; other method types are
     * dropped. Example: favourites [channel "abc", a card] against known channels ["ABC", id 248]
     * keep both; without id 248 only the channel survives.
     */
    public void filterFavoritePaymentMethods(List<PaymentMethod> dotpaymentMethods) {
        List<Channel> allChannels = PaymentManager.getInstance().getChannels();
        List<PaymentMethod> result = new ArrayList<>();
        for (PaymentMethod paymentMethod : dotpaymentMethods) {
            if (paymentMethod instanceof Channel) {
                filterFavoritesChannels(allChannels, result, (Channel) paymentMethod);
            } else if (paymentMethod instanceof PaymentCardInfo) {
                filterFavoriteCard(allChannels, result, paymentMethod);
            }
        }
        view.showFavoritePaymentMethods(result);
    }

    private void filterFavoritesChannels(List<Channel> allChannels, List<PaymentMethod> result, Channel
            paymentMethod) {
        Channel currentPaymentMethod = (paymentMethod);
        for (Channel channel : allChannels) {
            if (channel.getName().equalsIgnoreCase(currentPaymentMethod.getName())) {
                // The contains check stops the same channel being added again when several known
                // channels share its name.
                if (!result.contains(paymentMethod)) {
                    result.add(currentPaymentMethod);
                }
            }
        }
    }

    private void filterFavoriteCard(List<Channel> allChannels, List<PaymentMethod> result, PaymentMethod
            paymentMethod) {
        for (Channel channel : allChannels) {
            // The card is not tied to a particular channel: it qualifies as soon as one known
            // channel has the one-click id, and contains stops duplicates if more than one does.
            if (channel.getId() == ONE_CLICK_CHANNEL_ID) {
                if (!result.contains(paymentMethod)) {
                    result.add(paymentMethod);
                }
            }
        }
    }

    /**
     * Entry point when a method is picked: merchant id, currency and language come from
     * preferences, and the amount comes from the shared payment model as a string.
     */
    public void checkPaymentCardAvailability(PaymentMethod paymentMethod) {
        checkPaymentCardAvailability(paymentMethod,
                AppSDK.getInstance().getPreferencesManager().getMerchant_Id(),
                mPaymentModel.getStringAmount(),
                AppSDK.getInstance().getPreferencesManager().getCurrency(),
                AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
    }

    private void checkPaymentCardAvailability(PaymentMethod method, String sellerId,
                                              String amount, String currency, String urlLang) {
        checkChannel(sellerId, amount, currency, urlLang, method);
    }

    /**
     * Passes the id to the payment manager and stores it under credit_card_id in the model's
     * additional information, which checkChannel then sends with the request.
     */
    private void addCreditCardId(PaymentModel PaymentModel, String paymentMetohdId) {
        PaymentManager.getInstance()
                .setupPaymentModelWithProperCreditCardCustomerId(paymentMetohdId);
        PaymentModel.getAdditionalInformation()
                .put("credit_card_id", paymentMetohdId);
    }

    private void checkChannel(String sellerId, String amountCents, String currency,
                              String urlLang, final PaymentMethod paymentMethod) {
        // Runs before the connectivity check because the request reads the customer id and
        // additional information from the model; it therefore also happens when offline.
        addCreditCardId(mPaymentModel, paymentMethod.getMethodId());
        if (NetworkUtil.isNetworkConnected(AppSDK.getInstance().getContext())) {
            DotPayInvoker.getInstance()
                    .getInternalChannels(sellerId, amountCents, currency, urlLang,
                            mPaymentModel.getCredit_card_customer_id(),
                            mPaymentModel.getAdditionalInformation())
                    .enqueue(new Callback<MerchantInformation>() {
                        @Override
                        public void onResponse(Call<MerchantInformation> call,
                                               Response<MerchantInformation> response) {
                            // A non-2xx reply shows the error detail parsed from the body when
                            // there is one, otherwise a generic error with a null message.
                            if (response.isSuccessful()) {
                                handleSuccessResult(response.body(), paymentMethod);
                            } else {
                                ErrorCode error = ErrorUtils.parseError(response);
                                if (error != null) {
                                    view.showNetworkError(error.getDetail());
                                } else {
                                    view.showNetworkError(null);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MerchantInformation> call, Throwable t) {
                            // A transport failure with no reply at all gets the same generic error
                            // as having no connection.
                            view.showNetworkError(null);
                        }
                    });
        } else {
            view.showNetworkError(null);
        }
    }

    /**
     * A credit_card form that asks for both a card number and a store flag means the card is not
     * registered yet, so only a message is shown. Otherwise, for card methods, the form's CVV
     * requirement is saved wherever the card lives, in the external manager or the database, and
     * the method becomes the default and the model's current method before the form opens. With no
     * credit_card form, both flags stay false and CVV counts as not required.
     */
    private void handleSuccessResult(MerchantInformation merchantInfo, PaymentMethod paymentMethod) {
        Form form = findForm(merchantInfo.getForms());
        PaymentCardValidationResponse response = form != null
                ? validateCard(form.getFields()) : new PaymentCardValidationResponse();
        if (response.hasCreditCardNumber && response.hasCreditCardStore) {
            view.showUnregisteredCardMessage(paymentMethod);
        } else {
            if (paymentMethod.getPaymentMethodType() == PaymentMethod.PaymentMethodType.CARD) {
                boolean isStoreCardCvvRequired = form != null && formRequiresCvv(form);
                String creditCardId = paymentMethod.getMethodId();
                if (ExternalCreditCardsManager.getInstance().isCreditCardExternal(creditCardId)) {
                    updateExternalCreditCardInfoCvvRequired(creditCardId, isStoreCardCvvRequired);
                } else {
                    updateSavedCreditCardInfoCvvRequired(creditCardId, isStoreCardCvvRequired);
                }
            }
            initPaymentMethodData(paymentMethod);
            view.showPaymentForm(paymentMethod);
        }
    }

    private void initPaymentMethodData(PaymentMethod paymentMethod) {
        setDefaultPaymentCard(paymentMethod.getMethodId());
        AppSDK.getInstance().getDataManager().getPaymentModel().setPaymentMethod(paymentMethod);
    }

    /**
     * Matches form_name ignoring case and keeps scanning, so with several credit_card forms the
     * last one wins; returns null when none match.
     */
    private Form findForm(List<Form> forms) {
        Form creditCardForm = null;
        for (Form form : forms) {
            if (form.getForm_name().equalsIgnoreCase("credit_card")) {
                creditCardForm = form;
            }
        }
        return creditCardForm;
    }

    /**
     * Each flag turns true if any field has that name, ignoring case; field order and duplicates
     * make no difference.
     */
    private PaymentCardValidationResponse validateCard(Collection<Field> fields) {
        PaymentCardValidationResponse response = new PaymentCardValidationResponse();
        for (Field field : fields) {
            if (field.getName().equalsIgnoreCase("credit_card_number")) {
                response.hasCreditCardNumber = true;
            }
            if (field.getName().equalsIgnoreCase("credit_card_store")) {
                response.hasCreditCardStore = true;
            }
        }
        return response;
    }

    /**
     * Only the first credit_card_security_code field counts, and its required value must read
     * "true" in any case; any other value, or no such field, means not required.
     */
    private boolean formRequiresCvv(Form form) {
        for (Field field : form.getFields()) {
            if (field.getName().equalsIgnoreCase("credit_card_security_code")) {
                return field.getRequired().equalsIgnoreCase("true");
            }
        }
        return false;
    }

    private void updateExternalCreditCardInfoCvvRequired(String creditCardId, boolean isCvvRequired) {
        ExternalCreditCardsManager.getInstance().updatePaymentCardInfoCvvRequired(creditCardId, isCvvRequired);
    }

    /**
     * A database failure is only printed; the CVV flag then stays as it was and
     * handleSuccessResult still goes on to show the form.
     */
    private void updateSavedCreditCardInfoCvvRequired(String creditCardId, boolean isCvvRequired) {
        try {
            AppSDK.getInstance().getDBHelper().updateCreditCardInfo(creditCardId, isCvvRequired);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setDefaultPaymentCard(String creditCardId) {
        PaymentManager.getInstance().setDefaultPaymentCard(creditCardId);
    }


    /**
     * Gathers deleted cards from both stores, hands them to the view for removal, then replaces
     * the last selection if it was one of them; nothing happens when none are found.
     */
    public void checkDeletedCards() {
        List<CreditCardInfo> deletedCardList = new ArrayList<>();
        getListOfDeletedCards(deletedCardList);
        if (!deletedCardList.isEmpty()) {
            view.startServiceForCardRemove(deletedCardList);
            checkIfDefaultCardHasToBeRemoved(deletedCardList);
        }
    }

    /**
     * Fills the given list in place: database cards in the DELETED state first, then deleted
     * external cards. A database error is printed and the external cards are still added.
     */
    private List<CreditCardInfo> getListOfDeletedCards(List<CreditCardInfo> deletedCardList) {
        try {
            deletedCardList.addAll(AppSDK.getInstance()
                    .getDBHelper().getCreditCardInfoList(DBHelper.CardState.DELETED));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        deletedCardList.addAll(ExternalCreditCardsManager.getInstance().getConvertedDeletedCards());
        return deletedCardList;
    }

    /**
     * For each deleted card, clears it as the default and, when it was the last selected method,
     * switches the model back to the one-click channel.
     */
    private void checkIfDefaultCardHasToBeRemoved(List<CreditCardInfo> deletedCardList) {
        for (CreditCardInfo creditCardInfo : deletedCardList) {
            PaymentManager.getInstance().removeDefaultCard(creditCardInfo.getCreditCardId());
            initPaymentModelWithDefaultChannel(CreditCardInfoDataMapper.transform(creditCardInfo));
        }
    }

    /**
     * The view is refreshed only when the database insert succeeds; on failure the error is
     * printed and the screen stays as it was.
     */
    public void addFavoriteChannel(Channel channel) {
        try {
            AppSDK.getInstance().getDBHelper().addChannel(channel);
            view.showFavoritePaymentMethods();
            view.showChannels();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void addNewCard() {
        view.showAddCreditCard();
    }

    /**
     * The card list is read synchronously, so the indicator is switched off again within the same
     * call.
     */
    public void loadCreditCards(boolean show) {
        view.setProgressIndicator(show);
        List<PaymentCardInfo> cardsList = PaymentManager.getInstance().getPaymentCardList();
        view.showCreditCard(cardsList);
        view.setProgressIndicator(false);
    }

    /**
     * External cards are removed through their manager; saved cards are only flagged as deleted in
     * the database, so changeCreditCardRemoveStatus can undo it. Other card types change nothing,
     * yet the cancellation message is still shown.
     */
    public void removeFavoriteCreditCard(PaymentCardInfo paymentCardInfo) {
        switch (paymentCardInfo.getPaymentCardType()) {
            case EXTERNAL:
                ExternalCreditCardsManager.getInstance().removeCreditCard(paymentCardInfo);
                break;
            case SAVED:
                try {
                    AppSDK.getInstance().getDBHelper()
                            .updateCardInfoWithDeleteValue(true, paymentCardInfo.getPaymentCardId());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
        }
        view.showRemoveCreditCardCancellationMessage(paymentCardInfo);
    }

    /**
     * Removes the card through the payment manager directly, without setting the delete flag.
     */
    public void removePaymentCard(PaymentCardInfo paymentCardInfo) {
        PaymentManager.getInstance().removeCreditCard(paymentCardInfo);
    }

    /**
     * Undoes a saved card's removal: clears its delete flag, then redisplays the payment manager's
     * card list. On a database error nothing is redisplayed.
     */
    public void changeCreditCardRemoveStatus(PaymentCardInfo paymentCardInfo) {
        try {
            AppSDK.getInstance().getDBHelper().updateCardInfoWithDeleteValue(false,
                    paymentCardInfo.getPaymentCardId());
            List<PaymentCardInfo> paymentCardInfos = PaymentManager.getInstance().getPaymentCardList();
            Log.d("PaymentMethods ", "initPaymentCardInfoRemoveAction: " + paymentCardInfos.size());
            view.showCreditCard(paymentCardInfos);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * The screen is refreshed even when the database removal fails, since removeChannel only
     * prints the error.
     */
    public void removeFavoriteChannel(Channel channel) {
        removeChannel(channel);
        view.showChannels();
        view.showFavoritePaymentMethods();
        view.showRemoveChannelCancellationMessage(channel);
    }

    private void removeChannel(Channel channel) {
        try {
            AppSDK.getInstance().getDBHelper().removeFavoriteChannel(channel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the given method's id with the last selected id from preferences, ignoring case;
     * only on a match are the model's last channel and the stored method type reset to the
     * one-click channel.
     */
    public void initPaymentModelWithDefaultChannel(PaymentMethod creditCardInfo) {
        String creditCardId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();
        if (creditCardInfo.getMethodId().equalsIgnoreCase(creditCardId)) {
            initWithChannel();
            AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
        }
    }

    private void initWithChannel() {
        // Takes the first channel the payment manager returns for the one-click id and stores it
        // as the model's last selected channel.
        int[] defaultChannelId = new int[]{ONE_CLICK_CHANNEL_ID};
        List channels = PaymentManager.getInstance().getChannels(defaultChannelId);
        Channel channel = (Channel) channels.get(0);
        AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channel);
    }

    /**
     * Callbacks the presenter drives; every result and error of this presenter reaches the screen
     * only through them.
     */
    public interface View {

        void showFavoritePaymentMethods(List<PaymentMethod> paymentMethods);

        void showNetworkError(String message);

        void startServiceForCardValidation();

        void showPaymentForm(PaymentMethod paymentMethod);

        void showChannels();

        void showRemoveChannelCancellationMessage(Channel channel);

        void showRemoveCreditCardCancellationMessage(PaymentCardInfo paymentCardInfo);

        void setProgressIndicator(boolean active);

        void showCreditCard(List<PaymentCardInfo> cardsList);

        void showAddCreditCard();

        void showUnregisteredCardMessage(PaymentMethod method);

        void startServiceForCardRemove(List<CreditCardInfo> deletedCardList);

        /**
         * No-argument refresh used after a favourite channel is added or removed, unlike the list
         * overload fed by filterFavoritePaymentMethods.
         */
        void showFavoritePaymentMethods();
    }

    /**
     * Holds the two flags that validateCard sets; the outer class reads the private fields
     * directly, and a fresh instance has both false.
     */
    public class PaymentCardValidationResponse {
        private boolean hasCreditCardNumber = false;
        private boolean hasCreditCardStore = false;
    }

}
