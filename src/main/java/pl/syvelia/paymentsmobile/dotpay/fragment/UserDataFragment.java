/*
 * Builds the payment form and submits it. onCreateView binds the section views, wires one shared
 * text watcher into every editable section, and asks the presenter to load forms.
 * showHeaderSection and showAppropriateFormSection implement the presenter's view and reveal only
 * the sections that the channel's fields name. Each edit runs checkForEmptyFields to gate the pay
 * button. pay() validates every shown section, copies the values into the shared PaymentModel
 * through fillPaymentModel, then sendPayment posts the SyncEvent status. savedCard and
 * cardStoreOffered are set while the form is shown and read when paying, so
 * showAppropriateFormSection must run before pay.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.SyncEvent;
import pl.syvelia.paymentsmobile.dotpay.fragment.masterpass.MasterpassCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentMethod;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.presenter.UserDataPresenter;
import pl.syvelia.paymentsmobile.dotpay.utils.AnimationHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.ViewHelper;
import pl.syvelia.paymentsmobile.dotpay.view.AgreementFormView;
import pl.syvelia.paymentsmobile.dotpay.view.ChannelFormView;
import pl.syvelia.paymentsmobile.dotpay.view.CreditCardView;
import pl.syvelia.paymentsmobile.dotpay.view.PersonalDataFormView;
import pl.syvelia.paymentsmobile.dotpay.view.PhoneAddressFormView;
import pl.syvelia.paymentsmobile.dotpay.view.UkashFormView;

/**
 * The payment form of PaymentActivity: the chosen channel, then the fields that the channel's
 * forms ask for (payer data, address, voucher, card, consents). Paying puts the typed values
 * into the payment model and tells PaymentActivity, through SyncEvent, to open the web payment
 * page: 15 and 16 around saving the payment as interrupted until its result is known, or 17
 * (channel) and 18 (saved card) when results are not saved.
 */
public class UserDataFragment extends BaseFragment implements UserDataPresenter.View, CreditCardView.EmptyFieldsEvent {

    /**
     * 15 is posted on the main thread before the interrupted-payment save starts, and 16 is posted
     * from the worker thread after the save returns.
     */
    public static final int STATUS_SENDING = 15;
    public static final int STATUS_SENT = 16;
    /**
     * 17 and 18 skip the save. 18 is posted only when a saved card is chosen and its pay-again box
     * is ticked; otherwise 17 is posted.
     */
    public static final int STATUS_CHANNEL_PAYMENT = 17;
    public static final int STATUS_CARD_PAYMENT = 18;

    /**
     * Channel id for which showAppropriateFormSection additionally calls
     * presenter.getMasterpassData.
     */
    private static final int MASTERPASS_CHANNEL_ID = 250;
    /**
     * Key in additionalInformation that carries the chosen saved card's id. findSavedCard reads
     * it, and fillPaymentModel removes it and puts it back only when paying with that card.
     */
    private static final String CREDIT_CARD_ID = "credit_card_id";

    /**
     * The channel list opens when the user taps the chosen channel.
     */
    public interface OnChannelClickedListener {
        void onChannelClicked();
    }

    /**
     * Re-checks, after every edit, whether the pay button may be enabled.
     */
    public class DotPayTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            checkForEmptyFields();
        }
    }

    /**
     * Created in onCreate and released in onDestroy through dropView, so it outlives any
     * re-creation of the view.
     */
    private UserDataPresenter presenter;
    /**
     * One watcher instance is shared by all editable sections, so any edit re-checks the whole
     * form.
     */
    private DotPayTextWatcher dotPayTextWatcher;

    private TextView headerDescriptionTv;
    private TextView headerAmountTv;
    private ChannelFormView channelFormView;
    private PersonalDataFormView personalDataFormView;
    private PhoneAddressFormView phoneAddressFormView;
    private UkashFormView ukashFormView;
    private CreditCardView creditCardView;
    private AgreementFormView agreementFormView;
    private TextView masterpassCardTv;
    /**
     * Its enabled state is driven both by checkForEmptyFields and by setButtonEnabled.
     */
    private Button payButton;

    /**
     * Card chosen for this payment when the channel is the card channel, and null otherwise. It is
     * set in showAppropriateFormSection and read by isPayingWithSavedCard and fillPaymentModel.
     */
    private PaymentCardInfo savedCard;
    /**
     * Set to true once a credit_card_store field is shown and never reset here, so it stays true
     * across later showAppropriateFormSection calls on the same fragment.
     */
    private boolean cardStoreOffered;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new UserDataPresenter();
        // The presenter holds this view from onCreate on, but the view fields are bound only in
        // onCreateView, so callbacks that touch views must come after that.
        presenter.takeView(this);
        dotPayTextWatcher = new DotPayTextWatcher();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dpsdk_fragment_user_data, container, false);
        headerDescriptionTv = (TextView) root.findViewById(R.id.headerDescriptionTv);
        headerAmountTv = (TextView) root.findViewById(R.id.headerAmountTv);
        channelFormView = (ChannelFormView) root.findViewById(R.id.channelFormView);
        personalDataFormView = (PersonalDataFormView) root.findViewById(R.id.personalDataFormView);
        phoneAddressFormView = (PhoneAddressFormView) root.findViewById(R.id.phoneAddressFormView);
        ukashFormView = (UkashFormView) root.findViewById(R.id.ukashFormView);
        creditCardView = (CreditCardView) root.findViewById(R.id.creditCardView);
        agreementFormView = (AgreementFormView) root.findViewById(R.id.agreementFormView);
        masterpassCardTv = (TextView) root.findViewById(R.id.masterpassCardTv);
        payButton = (Button) root.findViewById(R.id.payBtn);

        // Text and background colours come from Configuration, so the host's styling applies to
        // the pay button.
        payButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(payButton, Configuration.getButtonBackgroundColorResource());
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // The host activity must implement OnChannelClickedListener, or the cast throws
        // ClassCastException. The url, name and online flag passed in are ignored.
        channelFormView.setChannelItemListener(new ChannelFormView.OnPaymentMethodClickListener() {
            @Override
            public void onChannelClick(String url, String channelName, boolean isChannelOnline) {
                ((OnChannelClickedListener) getActivity()).onChannelClicked();
            }
        });
        // The four editable sections share the watcher. The card view also gets this fragment as
        // its EmptyFieldsEvent, whose checkForEmptyFields is defined below.
        personalDataFormView.setUpTextListener(dotPayTextWatcher);
        phoneAddressFormView.setUpTextListener(dotPayTextWatcher);
        ukashFormView.setUpTextListener(dotPayTextWatcher);
        creditCardView.setUpTextListener(dotPayTextWatcher);
        creditCardView.setUpEmptyFieldsEvent(this);

        // loadForms runs only after every view is bound and every listener is set.
        // checkForEmptyFields then sets the pay button's first enabled state from whichever
        // sections are visible.
        presenter.loadForms();
        checkForEmptyFields();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dropView();
    }

    @Override
    public void showHeaderSection(PaymentDetails paymentDetails, String description) {
        PaymentModel paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        headerDescriptionTv.setText(description);
        // The server's amount is shown as given, followed by its currency. Without it, the model's
        // amount is formatted with two decimals in the device's default locale; for example, 12.5
        // with PLN gives "12.50 PLN" in an English locale.
        if (paymentDetails != null && paymentDetails.getAmount() != null) {
            headerAmountTv.setText(paymentDetails.getAmount() + " " + paymentDetails.getCurrency());
        } else {
            headerAmountTv.setText(String.format("%.2f %s", paymentModel.getAmount(), paymentModel.getCurrency()));
        }
    }

    /**
     * Shows the chosen channel and, for each field of the channel's forms, the view that asks
     * for it, with the field's required flag, regex and choices.
     */
    @Override
    public void showAppropriateFormSection(PaymentModel paymentModel) {
        // Precondition: a channel has been selected, because channel is dereferenced below without
        // a null check.
        Channel channel = paymentModel.getLastSelectedChannel();
        channelFormView.setChannelForm(paymentModel);
        personalDataFormView.setViewData(paymentModel);
        phoneAddressFormView.setViewData(paymentModel);
        // The warranty row is shown only when the channel's flag is Boolean TRUE; null or FALSE
        // hide it. fillPaymentModel sends warranty only while this row is visible.
        agreementFormView.getWarrantyRelativeLayout().setVisibility(
                Boolean.TRUE.equals(channel.getWarranty_available()) ? View.VISIBLE : View.GONE);
        // Fields are applied in the channel's form order. A field that appears in two forms is
        // applied twice, and the later call wins.
        for (Field field : channelFields(paymentModel, channel)) {
            showField(field);
        }
        // The store-card header and checkbox stay hidden unless a credit_card_store field was seen
        // in this call or an earlier one.
        if (!cardStoreOffered) {
            ViewHelper.setVisible(creditCardView.getCredit_card_view_store_card_data_header(), false);
            ViewHelper.setVisible(creditCardView.getCredit_card_store_check_box_linear(), false);
        }
        // Only the card channel looks up a saved card. Any other channel clears savedCard, so a
        // card from an earlier call cannot reach fillPaymentModel.
        savedCard = channel.getId() == PaymentCardInfo.CARD_CHANNEL_ID ? findSavedCard(paymentModel) : null;
        if (savedCard != null) {
            ViewHelper.setVisible(creditCardView, true);
            // With a saved card, the CVV requirement follows the card's own flag. This overrides
            // any credit_card_security_code setting applied in the loop above, because it runs
            // afterwards.
            creditCardView.setCCVRequired(savedCard.isCvvRequired());
            creditCardView.setCardStoredData(null, savedCard);
        } else {
            // With no saved card the pay-again block is hidden and savedCard is null, so
            // isPayingWithSavedCard returns false.
            creditCardView.hidePayAgainLayout();
        }
        if (channel.getId() == MASTERPASS_CHANNEL_ID) {
            presenter.getMasterpassData(getActivity());
        }
    }

    /**
     * Each of the channel's form names is matched against the model's forms, ignoring case; for
     * example, "Personal" matches form "personal". Names with no matching form add nothing, and
     * two matching forms both add their fields.
     */
    private List<Field> channelFields(PaymentModel paymentModel, Channel channel) {
        List<Field> fields = new ArrayList<>();
        for (String formName : channel.getForm_names()) {
            for (Form form : paymentModel.getForms()) {
                if (formName.equalsIgnoreCase(form.getForm_name())) {
                    fields.addAll(form.getFields());
                }
            }
        }
        return fields;
    }

    private void showField(Field field) {
        String name = field.getName();
        // Only the text "true", in any letter case, makes a field required; null or any other
        // value leaves it optional.
        boolean required = "true".equalsIgnoreCase(field.getRequired());
        // A missing regex becomes ".*", which accepts any text. The month and year cases below
        // pass field.getRegex() directly instead.
        String regex = field.getRegex() != null ? field.getRegex() : ".*";
        // Precondition: every field has a non-null name, because a String switch dereferences it.
        // Unknown names fall to default and change nothing.
        switch (name) {
            // Each section becomes visible when the first of its fields appears, and stays hidden
            // if none of its fields appear.
            case "firstname":
                personalDataFormView.setNameRequired(required);
                personalDataFormView.setFirstNameRegex(regex);
                ViewHelper.setVisible(personalDataFormView, true);
                break;
            case "lastname":
                personalDataFormView.setSurnameRequired(required);
                personalDataFormView.setLastNameRegex(regex);
                ViewHelper.setVisible(personalDataFormView, true);
                break;
            case "email":
                personalDataFormView.setEmailRequired(required);
                ViewHelper.setVisible(personalDataFormView, true);
                break;
            case "phone":
                phoneAddressFormView.setPhoneRequired(required);
                phoneAddressFormView.setPhoneRegex(regex);
                ViewHelper.setVisible(phoneAddressFormView, true);
                break;
            case "street":
                phoneAddressFormView.setStreetRequired(required);
                phoneAddressFormView.setStreetRegex(regex);
                ViewHelper.setVisible(phoneAddressFormView, true);
                break;
            case "street_n1":
                phoneAddressFormView.setBuildingNumRequired(required);
                phoneAddressFormView.setBuildingNumRegex(regex);
                ViewHelper.setVisible(phoneAddressFormView, true);
                break;
            case "street_n2":
                phoneAddressFormView.setFlatRequired(required);
                phoneAddressFormView.setFlatNumRegex(regex);
                ViewHelper.setVisible(phoneAddressFormView, true);
                break;
            case "city":
                phoneAddressFormView.setCityRequired(required);
                phoneAddressFormView.setCityRegex(regex);
                ViewHelper.setVisible(phoneAddressFormView, true);
                break;
            case "postcode":
                phoneAddressFormView.setPostalCodeRequired(required);
                phoneAddressFormView.setPostalCodeRegex(regex);
                ViewHelper.setVisible(phoneAddressFormView, true);
                break;
            // The default value is always set. A Select field also switches the view to "select"
            // mode and fills its spinner with the choices.
            case "country":
                phoneAddressFormView.setCountryRequired(required);
                phoneAddressFormView.setCountry(field.getDefaultValue());
                if (field.getParsedType() == Field.Type.Select) {
                    phoneAddressFormView.setCountrySelected("select");
                    phoneAddressFormView.setCountryDefault(field.getDefaultValue());
                    phoneAddressFormView.setSpinner(field.getChoices());
                }
                ViewHelper.setVisible(phoneAddressFormView, true);
                break;
            case "voucher_number":
                ukashFormView.setVoucherNumbRequired(required);
                ukashFormView.setVoucherNumberRegex(regex);
                ViewHelper.setVisible(ukashFormView, true);
                break;
            case "voucher_value":
                ukashFormView.setVoucherValueRequired(required);
                ukashFormView.setVoucherValueRegex(regex);
                ViewHelper.setVisible(ukashFormView, true);
                break;
            case "credit_card_number":
                creditCardView.setCreditCardNumRequired(required);
                creditCardView.setCredit_card_numberRegex(regex);
                ViewHelper.setVisible(creditCardView, true);
                break;
            case "credit_card_security_code":
                creditCardView.setCCVRequired(required);
                creditCardView.setCredit_card_security_code(regex);
                ViewHelper.setVisible(creditCardView, true);
                break;
            case "credit_card_expiration_date_month":
                creditCardView.setMonthRequired(required);
                creditCardView.setCredit_card_month_codeRegex(field.getRegex());
                // The spinner is filled only when choices exist, and getChoices must be non-null
                // for the isEmpty check. The listener gets the list that
                // getChoiceListBaseOnDefault builds from the default and the choices.
                if (!field.getChoices().isEmpty()) {
                    creditCardView.setSpinnerExpireMonth(field.getDefaultValue(), creditCardView.getCredit_card_expiration_date_monthSpinner(), field.getChoices(),
                            creditCardView.getOnMonthSelectedListener(creditCardView.getChoiceListBaseOnDefault(field.getDefaultValue(), field.getChoices())));
                }
                ViewHelper.setVisible(creditCardView, true);
                break;
            case "credit_card_expiration_date_year":
                creditCardView.setYearRequired(required);
                creditCardView.setCredit_card_year_codeRegex(field.getRegex());
                if (!field.getChoices().isEmpty()) {
                    creditCardView.setSpinnerExpireYear(field.getDefaultValue(), creditCardView.getCredit_card_expiration_date_yearSpinner(), field.getChoices(),
                            creditCardView.getOnYearSelectedListener(field.getChoices()));
                }
                ViewHelper.setVisible(creditCardView, true);
                break;
            case "credit_card_brand":
                creditCardView.setBrandRequired(required);
                if (!field.getChoices().isEmpty()) {
                    creditCardView.setSpinnerBrand(field.getDefaultValue(), creditCardView.getCredit_card_brandSpinner(), field.getChoices(),
                            creditCardView.getOnBrandSelectedListener(field.getChoices()));
                }
                ViewHelper.setVisible(creditCardView, true);
                break;
            // This is the only place that sets cardStoreOffered, which later lets the store
            // checkbox value into the request.
            case "credit_card_store":
                cardStoreOffered = true;
                creditCardView.setCreditCardStore(true);
                ViewHelper.setVisible(creditCardView, true);
                break;
            // Consent fields hand the whole Field to the agreement view and do not change any
            // section's visibility.
            case "bylaw":
                agreementFormView.setRegulationCheck(field);
                break;
            case "personal_data":
                agreementFormView.setPersonalDataCheck(field);
                break;
            case "warranty":
                agreementFormView.setWarrantyCheck(field);
                break;
            default:
                break;
        }
    }

    /**
     * The card chosen for this payment: the model's method when it is a card, or the card whose
     * id the payment carries.
     */
    private PaymentCardInfo findSavedCard(PaymentModel paymentModel) {
        // A PaymentCardInfo set as the payment method wins. Otherwise the id under credit_card_id
        // is looked up in PaymentManager's card list and the first match is returned. With no id
        // or no matching card the result is null.
        PaymentMethod paymentMethod = paymentModel.getPaymentMethod();
        if (paymentMethod instanceof PaymentCardInfo) {
            return (PaymentCardInfo) paymentMethod;
        }
        String creditCardId = paymentModel.getAdditionalInformation().get(CREDIT_CARD_ID);
        for (PaymentCardInfo card : PaymentManager.getInstance().getPaymentCardList()) {
            if (card.getPaymentCardId().equals(creditCardId)) {
                return card;
            }
        }
        return null;
    }

    /**
     * The pay button is enabled while every shown payer-data, voucher and card field that must
     * be typed has a value.
     */
    @Override
    public void checkForEmptyFields() {
        // Guards calls that arrive while payButton is not yet bound.
        if (payButton == null) {
            return;
        }
        // Hidden sections count as filled; for example, with only the card view shown, the button
        // depends on creditCardView alone. The phone and address section and the agreements are
        // not checked here; pay() validates them.
        boolean filled = (!isShown(personalDataFormView) || personalDataFormView.checkFieldsForEmptyValues())
                && (!isShown(ukashFormView) || ukashFormView.checkFieldsForEmptyValues())
                && (!isShown(creditCardView) || creditCardView.checkFieldsForEmptyValues());
        payButton.setEnabled(filled);
    }

    private static boolean isShown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Every shown view validates (each marks its own errors); only then is the payment sent.
     */
    private void pay() {
        boolean valid = true;
        if (isShown(personalDataFormView)) {
            // valid comes after the call in each &&, so every shown section's isAllRequiredData
            // still runs and marks its own errors even after an earlier section has failed.
            valid = personalDataFormView.isAllRequiredData() && valid;
        }
        if (isShown(phoneAddressFormView)) {
            valid = phoneAddressFormView.isAllRequiredData() && valid;
        }
        if (isShown(ukashFormView)) {
            valid = ukashFormView.isAllRequiredData() && valid;
        }
        if (isShown(creditCardView)) {
            valid = creditCardView.isAllRequiredData() && valid;
        }
        // Agreements are validated whether or not the agreement view is visible.
        valid = agreementFormView.isAllRequiredData() && valid;
        if (valid) {
            // The model is filled before sendPayment, so the payment step that the SyncEvent
            // starts reads the typed values.
            fillPaymentModel(AppSDK.getInstance().getDataManager().getPaymentModel());
            sendPayment();
        }
    }

    private void fillPaymentModel(PaymentModel paymentModel) {
        // Starts from a copy of the existing sender data, so keys not on screen survive. A typed
        // value overwrites the same key, while an empty one leaves the old value in place.
        Map<String, String> senderInformation = new HashMap<>();
        if (paymentModel.getSenderInformation() != null) {
            senderInformation.putAll(paymentModel.getSenderInformation());
        }
        if (isShown(personalDataFormView)) {
            putIfNotEmpty(senderInformation, "firstname", personalDataFormView.getName());
            putIfNotEmpty(senderInformation, "lastname", personalDataFormView.getSurname());
            putIfNotEmpty(senderInformation, "email", personalDataFormView.getEmail());
        }
        if (isShown(phoneAddressFormView)) {
            putIfNotEmpty(senderInformation, "phone", phoneAddressFormView.getPhone());
            putIfNotEmpty(senderInformation, "street", phoneAddressFormView.getStreet());
            putIfNotEmpty(senderInformation, "street_n1", phoneAddressFormView.getBuildingNum());
            putIfNotEmpty(senderInformation, "street_n2", phoneAddressFormView.getFlatNum());
            putIfNotEmpty(senderInformation, "city", phoneAddressFormView.getCity());
            putIfNotEmpty(senderInformation, "postcode", phoneAddressFormView.getPostalCode());
            putIfNotEmpty(senderInformation, "country", phoneAddressFormView.getCountry());
        }
        // The merged map goes to the presenter instead of being written into the model here.
        presenter.initSenderInformation(senderInformation);

        // The LinkedHashMap keeps the insertion order of the copied entries. Precondition:
        // getAdditionalInformation is non-null, because the copy constructor reads it.
        Map<String, String> additionalInformation = new LinkedHashMap<>(paymentModel.getAdditionalInformation());
        // The saved-card id is removed first, so it is sent only when paying with the saved card,
        // even if the payment arrived carrying one.
        additionalInformation.remove(CREDIT_CARD_ID);
        if (isShown(ukashFormView)) {
            // Voucher values go both onto the model's own fields and into the extra-information
            // map.
            paymentModel.setVoucherNumb(ukashFormView.getVoucherNumb());
            paymentModel.setVoucherValue(ukashFormView.getVoucherValue());
            additionalInformation.put("voucher_number", ukashFormView.getVoucherNumb());
            additionalInformation.put("voucher_value", ukashFormView.getVoucherValue());
        }
        // A saved card with pay-again ticked sends the card id and, if typed, the CVV, but none of
        // the card-number fields. Otherwise a shown card view sends the full typed card.
        if (isPayingWithSavedCard()) {
            additionalInformation.put(CREDIT_CARD_ID, savedCard.getPaymentCardId());
            putIfNotEmpty(additionalInformation, "credit_card_security_code", creditCardView.getCredit_card_security_codeEv());
        } else if (isShown(creditCardView)) {
            // Spaces from the formatted number are stripped; for example, "1234 5678" becomes
            // "12345678".
            additionalInformation.put("credit_card_number", creditCardView.getCredit_card_number().replace(" ", ""));
            additionalInformation.put("credit_card_security_code", creditCardView.getCredit_card_security_codeEv());
            putIfNotEmpty(additionalInformation, "credit_card_expiration_date_month", creditCardView.getCredit_card_expiration_date_month());
            putIfNotEmpty(additionalInformation, "credit_card_expiration_date_year", creditCardView.getCredit_card_expiration_date_year());
            putIfNotEmpty(additionalInformation, "credit_card_brand", creditCardView.getCredit_card_brand());
            // The store flag is sent only when a credit_card_store field was offered for this
            // fragment.
            if (cardStoreOffered) {
                additionalInformation.put("credit_card_store", creditCardView.isCreditCardStore());
            }
        }
        // bylaw and personal_data are always sent, with whatever values the agreement view
        // returns. warranty is sent only while its row is visible, as "1" or "0".
        additionalInformation.put("bylaw", agreementFormView.isBylaw());
        additionalInformation.put("personal_data", agreementFormView.isPersonalData());
        if (isShown(agreementFormView.getWarrantyRelativeLayout())) {
            additionalInformation.put("warranty", agreementFormView.isWarranty() ? "1" : "0");
        }
        // The new map replaces the model's extra information as a whole.
        paymentModel.setAdditionalInformation(additionalInformation);
    }

    private boolean isPayingWithSavedCard() {
        // Both a saved card and a ticked pay-again checkbox are needed; unticking the box falls
        // back to the typed card fields.
        return savedCard != null && creditCardView.getCredit_card_view_check_box_pay_again().isChecked();
    }

    private static void putIfNotEmpty(Map<String, String> map, String key, String value) {
        // Null and empty strings are skipped, so a blank field never adds a key or overwrites one.
        if (value != null && !value.isEmpty()) {
            map.put(key, value);
        }
    }

    /**
     * Saving the interrupted payment touches the database, so it runs off the main thread
     * between SyncEvent 15 and 16.
     */
    private void sendPayment() {
        if (Configuration.isSaveTransactionResultsMethod()) {
            EventBus.getDefault().post(new SyncEvent("", STATUS_SENDING));
            // The application context is taken on the main thread before the worker starts,
            // because getActivity may return null once the fragment detaches.
            final android.content.Context context = getActivity().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    presenter.saveTransaction(context);
                    // 16 is posted only after saveTransaction returns. If saveTransaction throws,
                    // the thread ends and 16 is never posted.
                    EventBus.getDefault().post(new SyncEvent("", STATUS_SENT));
                }
            }).start();
        } else {
            // Without the save step, status 18 is posted when paying with the saved card and 17
            // otherwise.
            EventBus.getDefault().post(new SyncEvent("", isPayingWithSavedCard() ? STATUS_CARD_PAYMENT : STATUS_CHANNEL_PAYMENT));
        }
    }

    @Override
    public void showProgressDialog(boolean show) {
        // true puts up the spinner loader with the dpsdk_loader text, and false hides it.
        if (show) {
            showSpinnerLoader(getString(R.string.dpsdk_loader));
        } else {
            hideSpinnerLoader();
        }
    }

    @Override
    public void startMasterpassCreditCardChooser(List<CreditCard> creditCardList) {
        // Opens the card chooser in fragment_container; the list is copied into a new ArrayList
        // before it is handed to newInstance.
        AnimationHelper.startAnimatedFragment(getActivity(), R.id.fragment_container,
                MasterpassCardManagerFragment.newInstance(new ArrayList<>(creditCardList)), true);
    }

    /**
     * Shows the wallet card chosen earlier; tapping it opens the wallet's card list.
     */
    @Override
    public void showCreditCardForm(boolean isCardChosen, String cardMaskedNumber, final List<CreditCard> creditCardList) {
        // The label's visibility follows isCardChosen, but its text and click listener are set in
        // both cases. A tap reopens the chooser with the same list.
        ViewHelper.setVisible(masterpassCardTv, isCardChosen);
        masterpassCardTv.setText(cardMaskedNumber);
        masterpassCardTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMasterpassCreditCardChooser(creditCardList);
            }
        });
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Lets the presenter enable or disable pay directly; the next checkForEmptyFields call
        // overrides this state.
        payButton.setEnabled(enabled);
    }
}
