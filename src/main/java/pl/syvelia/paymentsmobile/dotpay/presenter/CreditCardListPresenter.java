/*
 * Drives the saved-cards screen and keeps the on-screen list, the database delete flags and the
 * external card manager in step. loadCreditCards and changeCreditCardRemoveStatus rebuild the
 * cached creditCardsInfoList from PaymentManager. removeFavoriteCreditCard edits the cache first
 * so the view updates at once, then marks the card removed in storage and offers a cancellation
 * that changeCreditCardRemoveStatus can reverse. checkDeletedCards reads the cards flagged
 * DELETED, passes them to the view's service and clears them as default. When one of them was the
 * last selected method, it resets the payment model to a channel.
 */
package pl.syvelia.paymentsmobile.dotpay.presenter;

import android.util.Log;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.managers.ExternalCreditCardsManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.utils.CreditCardInfoDataMapper;

public class CreditCardListPresenter extends BasePresenter<CreditCardListPresenter.View> {

    private String TAG = this.getClass().getName();
    /**
     * Holds the list the view is currently showing. removeFavoriteCreditCard edits it in place,
     * and the other methods replace it with a fresh list from PaymentManager.
     */
    List<PaymentCardInfo> creditCardsInfoList = new ArrayList<>();

    public interface View {

        void setProgressIndicator(boolean active);

        void showCreditCard(List<PaymentCardInfo> creditCardList);

        void refreshList();

        void showMessageForEmptyList();

        void startServiceForChannelList();

        void startService(List<CreditCardInfo> cardInfoList);

        void showAddCreditCard();

        void showCardRegistrationButton(boolean shouldShowButton);

        void showRemoveCreditCartCancellationMessage(PaymentCardInfo extCreditCard);
    }

    public void getChannelList() {
        view.startServiceForChannelList();
    }

    /**
     * The progress indicator is turned on before the list is fetched and shown, and turned off
     * afterwards.
     */
    public void loadCreditCards() {
        view.setProgressIndicator(true);
        creditCardsInfoList = PaymentManager.getInstance().getPaymentCardList();
        view.showCreditCard(creditCardsInfoList);
        view.setProgressIndicator(false);
    }

    public void checkDeletedCards() {
        // This starts as an empty list so that a SQLException in getListOfDeletedCards leaves it
        // empty, and then nothing is sent to the service.
        List<CreditCardInfo> cardInfoList = new ArrayList<CreditCardInfo>();
        cardInfoList = getListOfDeletedCards(cardInfoList);

        if (!cardInfoList.isEmpty()) {
            // The service is started before the default-card cleanup, and both get the same list
            // of DELETED cards.
            view.startService(cardInfoList);
            checkIfDefaultCardHasToBeRemoved(cardInfoList);
        }

    }

    private List<CreditCardInfo> getListOfDeletedCards(List<CreditCardInfo> cardInfoList) {
        try {
            // If the query throws, the stack trace is printed and the list passed in is returned
            // unchanged.
            cardInfoList = AppSDK.getInstance().getDBHelper().getCreditCardInfoList(DBHelper.CardState.DELETED);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return cardInfoList;
    }

    //for each deleted card: drop it as the default card and fall back to the default channel if it was the last selected method
    private void checkIfDefaultCardHasToBeRemoved(List<CreditCardInfo> cardInfoList) {

        for (CreditCardInfo card : cardInfoList) {
            PaymentManager.getInstance().removeDefaultCard(card.getCreditCardId());
            initPaymentModelWithDefaultChannel(CreditCardInfoDataMapper.transform(card));

        }
    }

    /**
     * Makes the method the default in PaymentManager and refreshes the list before telling the
     * host. paymentMethod must really be a PaymentCardInfo, or the cast below throws
     * ClassCastException.
     */
    public void setDefaultPaymentMethod(PaymentMethod paymentMethod) {
        PaymentManager.getInstance().setDefaultPaymentCard(paymentMethod.getMethodId());
        view.refreshList();
        PaymentCardInfo extCreditCard = (PaymentCardInfo) paymentMethod;
        // The host hears of it only when it has set the callback.
        if (ExternalCreditCardsManager.getInstance().getDefaultCardChangedCallback() != null)
            ExternalCreditCardsManager.getInstance().getDefaultCardChangedCallback().onDefaultCardChanged(extCreditCard);
    }

    /**
     * Undoes removeFavoriteCreditCard. A SAVED card gets its delete flag cleared in the database,
     * and an EXTERNAL card is added back to the external manager. Any other type skips the switch,
     * but the list is still reloaded from PaymentManager.
     */
    public void changeCreditCardRemoveStatus(PaymentCardInfo card) {
        switch (card.getPaymentCardType()) {
            case SAVED:
                changeSavedCreditCardRemoveStatus(card.getPaymentCardId(), false);
                break;
            case EXTERNAL:
                addExternalCreditCard(card);
        }
        creditCardsInfoList = PaymentManager.getInstance().getPaymentCardList();
        view.showCreditCard(creditCardsInfoList);

    }

    /**
     * The card is removed from the cached list and shown before storage is touched, so the view
     * updates even if the database update fails. The empty-list message appears only when this
     * removal leaves nothing.
     */
    public void removeFavoriteCreditCard(PaymentCardInfo card) {
        creditCardsInfoList.remove(card);
        view.showCreditCard(creditCardsInfoList);
        if (creditCardsInfoList.isEmpty()) {
            view.showMessageForEmptyList();
        }
        switch (card.getPaymentCardType()) {
            case SAVED:
                changeSavedCreditCardRemoveStatus(card.getPaymentCardId(), true);
                break;
            case EXTERNAL:
                removeExternalCreditCard(card);
        }
        // This is shown for every removal, whatever the card type, so the user can restore the
        // card through changeCreditCardRemoveStatus.
        view.showRemoveCreditCartCancellationMessage(card);
    }

    public void initPaymentModelWithDefaultChannel(PaymentMethod paymentMethod) {

        // equalsIgnoreCase returns false for a null argument, so when no method has been stored
        // yet nothing is changed.
        String prefId = AppSDK.getInstance().getPreferencesManager().getLastSelectedPaymentMethodId();

        if (paymentMethod.getMethodId().equalsIgnoreCase(prefId)) {
            Log.d(TAG, "initPaymentModelWithDefaultChannel:  ");
            initWithChannel();
            AppSDK.getInstance().getPreferencesManager().setLastSelectedMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
        }
    }

    private void initWithChannel() {
        // Asks PaymentManager for this one fixed channel id. get(0) then expects at least one
        // channel back and throws IndexOutOfBoundsException on an empty list.
        int[] ids = {248};
        List<Channel> channelList = PaymentManager.getInstance().getChannels(ids);
        AppSDK.getInstance().getDataManager().getPaymentModel().setLast_selected_channel(channelList.get(0));
    }

    public void addNewCard() {
        view.showAddCreditCard();
    }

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
     * A SQLException is only printed, so the flag change is lost without the caller or the view
     * being told.
     */
    private void changeSavedCreditCardRemoveStatus(String paymentCardId, boolean isDeleted) {
        try {
            AppSDK.getInstance().getDBHelper().updateCardInfoWithDeleteValue(isDeleted, paymentCardId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void removeExternalCreditCard(PaymentCardInfo card) {
        ExternalCreditCardsManager.getInstance().removeCreditCard(card);
    }

    private void addExternalCreditCard(PaymentCardInfo card) {
        ExternalCreditCardsManager.getInstance().addCreditCard(card);
    }
}
