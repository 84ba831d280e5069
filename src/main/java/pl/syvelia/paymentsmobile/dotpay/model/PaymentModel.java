/*
 * Holds the state of one payment in progress: amount, currency, description, recipient and sender
 * details, the channel list and the chosen channel, card and checkout tokens, and the Android
 * screens tied to channels and history. Almost every member is a plain getter or setter, and many
 * fields are public, so direct field access and the accessors read and write the same storage. The
 * id-based setChannel overloads tie the channel list to the current choice: they search Channels
 * by id and store the match both as last_selected_channel and as the current payment method.
 * Channels must therefore be loaded before selecting by id.
 */
package pl.syvelia.paymentsmobile.dotpay.model;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Channel;
import pl.syvelia.paymentsmobile.dotpay.model.Json.CreditCardInfo;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Form;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentDetails;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentInstructionResult;
import pl.syvelia.paymentsmobile.dotpay.view.CreditCardView;

public class PaymentModel
{
    /**
     * Boxed Boolean with no initializer, so it stays null until set and getIsValid can return
     * null; unboxing that into a boolean would throw NullPointerException.
     */
    public                  Boolean     IsValid;
    /**
     * Starts as an empty list, so the id-based setChannel overloads match nothing until a list is
     * loaded; setChannels stores whatever reference it gets, null included, and with null those
     * lookups throw NullPointerException.
     */
    public                  List<Channel> Channels              = new ArrayList<>();
    public                  List<Country> countries             = new ArrayList<>();
    /**
     * Has no initializer, so it is null until setSenderInformation runs; addSenderInformation
     * drops entries while it is null.
     */
    public                  Map<String, String> SenderInformation;
    /**
     * Kept as one LinkedHashMap instance: setAdditionalInformation refills it in place, so a map
     * obtained earlier from getAdditionalInformation sees the new content, and iteration follows
     * insertion order.
     */
    public                  Map<String, String> additionalInformation = new LinkedHashMap<>();
    private                 Collection<Form> forms              = new ArrayList<>();
    private PaymentInstructionResult paymentInstructionResult;
    public                  String      Description;
    public                  double      Amount;
    public                  String      Currency;
    /**
     * Written only through its setter or directly; the setChannel overloads do not update it, so
     * it can differ from last_selected_channel.
     */
    public                  int         selected_channel_id;
    public                  String      RecipientName;      // nazwa odbiorcy
    public                  String      RecipientLatName;   // nazwisko odbiorcy
    public                  String      RecipientEmail;     // email odbiorcy
    public                  String      RecipientId;        // ID sklepu odbiorcy
    public                  String      Control;            // pole control
    public                  String      Urlc;               // adres w skrypcie sklepu weryfikującego płatność

    private long dbId;
    private String phone;

    private String street;

    private String buildingNum;

    private String flatNum;

    private String city;

    private String postalCode;

    private String country;

    private String voucherNumb;

    private String voucherValue;

    private PaymentDetails paymentDetails;

    private String language;
    /**
     * Current channel choice, written by the three setChannel overloads and by
     * setLast_selected_channel; getLastSelectedChannel and getLast_selected_channel both return
     * it.
     */
    private Channel last_selected_channel;
    private String credit_card_customer_id;
    private boolean this_same_card_payment;
    private boolean phone_verified;
    private CreditCardView.OneClickState oneClickState;
    private String masterpassSessionToken;
    private String masterpassCardId;
    private String masterpassActionType;
    private String visaCheckoutCallId;
    private String gpToken;
    /**
     * Android Context objects are held directly by the model alongside the Class values of
     * channelActivity and historyActivity; they are only stored and returned here.
     */
    private Context channelContext;
    /**
     * Backing field for two accessor pairs: getChannelClass/setChannelClass and
     * getChannelActivity/setChannelActivity all use it, so either setter changes what both getters
     * return.
     */
    private Class<?> channelActivity;
    private Context historyContext;
    private Class<?> historyActivity;
    private boolean isNextPaymentDone;

    /**
     * Current payment method; the id-based setChannel overloads set it to the matched Channel and
     * mark its type as CHANNEL, while setChannel(Channel) leaves it alone.
     */
    private PaymentMethod mPaymentMethod;
    private PaymentCardInfo mPaymentCardInfo;
    private CreditCardInfo mCredit_cardInfo;

    public boolean isNextPaymentDone() {
        return isNextPaymentDone;
    }

    public void setIsNextPaymentDone(boolean nextPaymentDone) {
        isNextPaymentDone = nextPaymentDone;
    }

    public Context getChannelContext() {
        return channelContext;
    }

    public void setChannelContext(Context channelContext) {
        this.channelContext = channelContext;
    }

    public Class<?> getChannelClass() {
        return channelActivity;
    }

    public void setChannelClass(Class<?> channelClass) {
        this.channelActivity = channelClass;
    }

    public Class<?> getHistoryClass()
    {
        return historyActivity;
    }

    public void setHistoryClass(Class<?> historyClass)
    {
        this.historyActivity = historyClass;
    }

    public Context getHistoryContext()
    {
        return historyContext;
    }

    public void setHistoryContext(Context historyContext)
    {
        this.historyContext = historyContext;
    }

    public Class<?> getChannelActivity()
    {
        return channelActivity;
    }

    public void setChannelActivity(Class<?> channelActivity)
    {
        this.channelActivity = channelActivity;
    }

    public CreditCardView.OneClickState getOneClickState()
    {
        return oneClickState;
    }

    public void setOneClickState(CreditCardView.OneClickState oneClickState)
    {
        this.oneClickState = oneClickState;
    }

    public boolean isThis_same_card_payment() {
        return this_same_card_payment;
    }

    public void setThis_same_card_payment(boolean this_same_card_payment) {
        this.this_same_card_payment = this_same_card_payment;
    }

    public String getCredit_card_customer_id() {
        return credit_card_customer_id;
    }

    public void setCredit_card_customer_id(String credit_card_customer_id) {
        this.credit_card_customer_id = credit_card_customer_id;
    }

    public String getRecipientLatName() {
        return RecipientLatName;
    }

    public void setRecipientLatName(String recipientLatName) {
        RecipientLatName = recipientLatName;
    }

    public String getRecipientEmail() {
        return RecipientEmail;
    }

    public void setRecipientEmail(String recipientEmail) {
        RecipientEmail = recipientEmail;
    }

    public Boolean getIsValid() {
        return IsValid;
    }

    public void setIsValid(Boolean isValid) {
        IsValid = isValid;
    }

    public List<Channel> getChannels() {
        return Channels;
    }

    public void setChannels(List<Channel> channels) {
        Channels = channels;
    }

    /**
     * Ignores null so an earlier choice survives; unlike the id-based overloads it changes neither
     * mPaymentMethod nor any channel language or method type.
     */
    public void setChannel(Channel channel){
        if(channel != null){
            this.last_selected_channel = channel;
        }
    }

    /**
     * Linear search of Channels by id with no break. Example: with channels of ids 3, 7, 7,
     * setChannel(7) matches twice and the second channel with id 7 ends up selected; setChannel(5)
     * matches nothing and leaves the selection and payment method unchanged.
     */
    public void setChannel(int id)
    {
        Log.d("PaymentModel","setChannel: ");
        for(Channel channel : Channels)
        {
            if(channel.getId() == id)
            {
                this.last_selected_channel = channel;
                // Storing the channel as the payment method must come before the next line, which
                // calls setPaymentMethodType on mPaymentMethod; reversed, it would act on the
                // previous method or on null.
                setPaymentMethod(channel);
                mPaymentMethod.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);
            }
        }
    }

    /**
     * Same search as setChannel(int), but it also writes the given language into each matching
     * channel before storing it as the payment method; this overload logs nothing and assigns
     * mPaymentMethod directly.
     */
    public void setChannel(String channelLanguage, int id)
    {
        for(Channel channel : Channels)
        {
            if(channel.getId() == id)
            {
                this.last_selected_channel = channel;
                last_selected_channel.setChannelLanguage(channelLanguage);
                mPaymentMethod = last_selected_channel;
                mPaymentMethod.setPaymentMethodType(PaymentMethod.PaymentMethodType.CHANNEL);

            }
        }

    }

    public Channel getLastSelectedChannel(){
        return this.last_selected_channel;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    /**
     * Returns the live map, which is null before setSenderInformation has been called.
     */
    public Map<String, String> getSenderInformation() {
        return SenderInformation;
    }

    /**
     * A null argument is replaced by a fresh empty HashMap, so SenderInformation is non-null after
     * this call and addSenderInformation starts storing; a non-null map is kept by reference, not
     * copied.
     */
    public void setSenderInformation(Map<String, String> senderInformation) {
        if(senderInformation == null){
            SenderInformation = new HashMap<>();
        }else {
            SenderInformation = senderInformation;
        }
    }

    /**
     * Stores only when the map exists; before setSenderInformation runs the pair is silently
     * dropped. An existing key gets its value overwritten, as with Map.put.
     */
    public void addSenderInformation(String key, String value){
        if(SenderInformation != null){
            SenderInformation.put(key, value);
        }

    }

    public Map<String,String> getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * Clears first, then copies every entry of inf; a null inf makes putAll throw after the old
     * content is already gone, leaving the map empty.
     */
    public void setAdditionalInformation(Map<String, String> inf) {
        additionalInformation.clear();
        additionalInformation.putAll(inf);
    }

    public Collection<Form> getForms() {
        return forms;
    }

    public void setForms(Collection<Form> forms) {
        this.forms = forms;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public double getAmount() {
        return this.Amount;
    }

    public void setAmount(double amount) {
        this.Amount = amount;
    }

    /**
     * Formats with Double.toString, so 12.5 gives 12.5, 10 gives 10.0, and 12345678.0 gives
     * 1.2345678E7, because values from 10^7 up switch to scientific notation; no currency scale or
     * rounding is applied.
     */
    public String getStringAmount() {
        return Double.toString(this.getAmount());
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getRecipientName() {
        return RecipientName;
    }

    public void setRecipientName(String recipientName) {
        RecipientName = recipientName;
    }

    public String getRecipientId() {
        return RecipientId;
    }

    public void setRecipientId(String recipientId) {
        RecipientId = recipientId;
    }

    public String getControl() {
        return Control;
    }

    public void setControl(String control) {
        Control = control;
    }

    public String getUrlc() {
        return Urlc;
    }

    public void setUrlc(String urlc) {
        Urlc = urlc;
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }


    public String getVoucherNumb() {
        return voucherNumb;
    }

    public void setVoucherNumb(String voucherNumb) {
        this.voucherNumb = voucherNumb;
    }

    public String getVoucherValue() {
        return voucherValue;
    }

    public void setVoucherValue(String voucherValue) {
        this.voucherValue = voucherValue;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean getPhone_verified(){
        return this.phone_verified;
    }

    public void setPhone_verified(boolean phone_verified){
        this.phone_verified = phone_verified;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuildingNum() {
        return buildingNum;
    }

    public void setBuildingNum(String buildingNum) {
        this.buildingNum = buildingNum;
    }

    public String getFlatNum() {
        return flatNum;
    }

    public void setFlatNum(String flatNum) {
        this.flatNum = flatNum;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public PaymentInstructionResult getPaymentInstructionResult() {
        return paymentInstructionResult;
    }

    public void setPaymentInstructionResult(PaymentInstructionResult paymentInstructionResult) {
        this.paymentInstructionResult = paymentInstructionResult;
    }

    public int getSelected_channel_id() {
        return selected_channel_id;
    }

    public void setSelected_channel_id(int selected_channel_id) {
        this.selected_channel_id = selected_channel_id;
    }

    public Channel getLast_selected_channel() {
        return last_selected_channel;
    }

    /**
     * Unlike setChannel(Channel), this accepts null and so can clear the selection; it does not
     * touch mPaymentMethod.
     */
    public void setLast_selected_channel(Channel last_selected_channel) {
        this.last_selected_channel = last_selected_channel;
    }

    public PaymentCardInfo getPaymentCardInfo()
    {
        return mPaymentCardInfo;
    }

    public void setPaymentCardInfo(PaymentCardInfo paymentCardInfo)
    {
        mPaymentCardInfo = paymentCardInfo;
    }

    public PaymentMethod getPaymentMethod()
    {
        return mPaymentMethod;
    }

    /**
     * Stores the method as given and does not call setPaymentMethodType, unlike the id-based
     * setChannel overloads.
     */
    public void setPaymentMethod(PaymentMethod paymentMethod)
    {
        mPaymentMethod = paymentMethod;
    }


    public CreditCardInfo getCredit_cardInfo()
    {
        return mCredit_cardInfo;
    }

    public void setCredit_cardInfo(CreditCardInfo credit_cardInfo)
    {
        mCredit_cardInfo = credit_cardInfo;
    }

    public String getMasterpassSessionToken()
    {
        return masterpassSessionToken;
    }

    public void setMasterpassSessionToken(String masterpassSessionToken)
    {
        this.masterpassSessionToken = masterpassSessionToken;
    }

    public String getMasterpassCardId()
    {
        return masterpassCardId;
    }

    public void setMasterpassCardId(String masterpassCardId)
    {
        this.masterpassCardId = masterpassCardId;
    }

    public String getMasterpassActionType()
    {
        return masterpassActionType;
    }

    public void setMasterpassActionType(String masterpassActionType)
    {
        this.masterpassActionType = masterpassActionType;
    }

    public String getVisaCheckoutCallId()
    {
        return visaCheckoutCallId;
    }

    public void setVisaCheckoutCallId(String visaCheckoutCallId)
    {
        this.visaCheckoutCallId = visaCheckoutCallId;
    }

    public String getGpToken()
    {
        return gpToken;
    }

    public void setGpToken(String gpToken)
    {
        this.gpToken = gpToken;
    }

    /**
     * Builds one line listing the field values; phone_verified, the masterpass fields,
     * visaCheckoutCallId and gpToken are not included, and Channels, forms and the Context objects
     * appear through their own toString.
     */
    @Override
    public String toString()
    {
        return "PaymentModel{" +
                "IsValid=" + IsValid +
                ", Channels=" + Channels +
                ", countries=" + countries +
                ", SenderInformation=" + SenderInformation +
                ", additionalInformation=" + additionalInformation +
                ", forms=" + forms +
                ", paymentInstructionResult=" + paymentInstructionResult +
                ", Description='" + Description + '\'' +
                ", Amount=" + Amount +
                ", Currency='" + Currency + '\'' +
                ", selected_channel_id=" + selected_channel_id +
                ", RecipientName='" + RecipientName + '\'' +
                ", RecipientLatName='" + RecipientLatName + '\'' +
                ", RecipientEmail='" + RecipientEmail + '\'' +
                ", RecipientId='" + RecipientId + '\'' +
                ", Control='" + Control + '\'' +
                ", Urlc='" + Urlc + '\'' +
                ", dbId=" + dbId +
                ", phone='" + phone + '\'' +
                ", street='" + street + '\'' +
                ", buildingNum='" + buildingNum + '\'' +
                ", flatNum='" + flatNum + '\'' +
                ", city='" + city + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", country='" + country + '\'' +
                ", voucherNumb='" + voucherNumb + '\'' +
                ", voucherValue='" + voucherValue + '\'' +
                ", paymentDetails=" + paymentDetails +
                ", language='" + language + '\'' +
                ", last_selected_channel=" + last_selected_channel +
                ", credit_card_customer_id='" + credit_card_customer_id + '\'' +
                ", this_same_card_payment=" + this_same_card_payment +
                ", oneClickState=" + oneClickState +
                ", channelContext=" + channelContext +
                ", channelActivity=" + channelActivity +
                ", historyContext=" + historyContext +
                ", historyActivity=" + historyActivity +
                ", isNextPaymentDone=" + isNextPaymentDone +
                ", mPaymentMethod=" + mPaymentMethod +
                ", mPaymentCardInfo=" + mPaymentCardInfo +
                ", mCredit_cardInfo=" + mCredit_cardInfo +
                '}';
    }
}
