package pl.syvelia.paymentsmobile.dotpay.communication;

import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.model.Json.Currency;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Language;
import pl.syvelia.paymentsmobile.dotpay.model.Json.OperationTokenResult;
import pl.syvelia.paymentsmobile.dotpay.model.Json.PaymentResult;
import pl.syvelia.paymentsmobile.dotpay.model.MerchantInformation;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Account;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CheckCardNumber;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCard;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.CreditCardResponse;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.MasterpassWalletLogin;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.OTPInit;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.PhoneNumber;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationFinalize;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationInit;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.Token;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The payment server's REST API, relative to Constants.DOT_PAY_WEB_PAYMENT_URL_TEST or _RELEASE.
 * Parameters are in the order DotPayInvoker's callers send them. The wallet calls take the
 * merchant id first.
 */
public interface DotPayInterface {

    /**
     * The merchant's channels, forms, countries and payment details for this payment. The extra
     * fields (e.g. credit_card_id for a card check) are sent as further query parameters.
     */
    @GET("channels/?format=json")
    Call<MerchantInformation> getChannels(@Query("id") String merchantId, @Query("amount") String amount,
                                          @Query("currency") String currency, @Query("lang") String language,
                                          @Query("credit_card_customer_id") String creditCardCustomerId,
                                          @QueryMap Map<String, String> fields);

    /**
     * Older callback form that nothing calls; Retrofit rejects it when called.
     */
    void getChannels(String id, String lang, String amount, String currency, String format, String chk,
                     Map<String, String> headerMap, Callback<MerchantInformation> callback);

    /**
     * Older callback form that nothing calls; Retrofit rejects it when called.
     */
    void registerCard(String providerId, String name, String lastname, String countryCode, String postcode, String city,
                      String address, String email, String phone, String apiDomainId, String channelType,
                      String postIdAndChallengeId, String hash, String cardId, String cvc, String channelId,
                      String isRecurrent, String doSaveCardData, String amount, String currencyCode, String type,
                      String typeToken, String lang, Callback<PaymentResult> callback);

    @GET("operations/status/")
    Call<PaymentResult> checkTransactionResult(@Query("id") String merchantId, @Query("token") String token,
                                               @Query("number") String number, @Query("lang") String language);

    /**
     * The operation that the payment with this control value started on the given channel.
     */
    @GET("operations/token/")
    Call<OperationTokenResult> checkOperationToken(@Query("id") String merchantId, @Query("amount") String amount,
                                                   @Query("currency") String currency, @Query("control") String control,
                                                   @Query("channel") String channelId);

    /**
     * No parameters; the whole list comes back in one call.
     */
    @GET("languages/")
    Call<List<Language>> getLanguages();

    @GET("currencies/")
    Call<List<Currency>> getCurrencies();

    /**
     * The merchant id fills {id} in the path and is URL-encoded there, not sent in the body.
     */
    @POST("masterpass/{id}/token/")
    Call<Token> getToken(@Path("id") String merchantId, @Body PhoneNumber phoneNumber);

    /**
     * The current token is posted back as the body.
     */
    @POST("masterpass/{id}/token/refresh/")
    Call<Token> refreshToken(@Path("id") String merchantId, @Body Token token);

    /**
     * Starts a wallet registration; the server sends an SMS code to the phone.
     */
    @POST("masterpass/{id}/registration/init/")
    Call<Token> registrationInit(@Path("id") String merchantId, @Body RegistrationInit registrationInit);

    /**
     * createAccount posts the same RegistrationFinalize body to a different endpoint and gets an
     * Account instead of a Token.
     */
    @POST("masterpass/{id}/registration/finalize/")
    Call<Token> registrationFinalize(@Path("id") String merchantId, @Body RegistrationFinalize registrationFinalize);

    @POST("masterpass/{id}/account/")
    Call<Account> createAccount(@Path("id") String merchantId, @Body RegistrationFinalize registrationFinalize);

    /**
     * Adding a card answers with a CreditCardResponse, while listing cards returns plain
     * CreditCard items.
     */
    @POST("masterpass/{id}/cards/")
    Call<CreditCardResponse> addCard(@Path("id") String merchantId, @Body CreditCard creditCard);

    /**
     * The session token travels as a query parameter; a null token is left out of the URL.
     */
    @GET("masterpass/{id}/cards/")
    Call<List<CreditCard>> getCards(@Path("id") String merchantId, @Query("session_token") String sessionToken);

    /**
     * HTTP 404 means the wallet does not know the card.
     */
    @POST("masterpass/{id}/cards/check/")
    Call<CheckCardNumber> checkCardNumber(@Path("id") String merchantId, @Body CreditCard creditCard);

    /**
     * Login, OTP start and OTP completion all post a MasterpassWalletLogin. Only the OTP start
     * answers with OTPInit; the other two return a Token.
     */
    @POST("masterpass/{id}/login/")
    Call<Token> loginWithRequestToken(@Path("id") String merchantId, @Body MasterpassWalletLogin masterpassWalletLogin);

    @POST("masterpass/{id}/otp/init/")
    Call<OTPInit> oneTimePasswordInit(@Path("id") String merchantId, @Body MasterpassWalletLogin masterpassWalletLogin);

    @POST("masterpass/{id}/otp/complete/")
    Call<Token> oneTimePasswordComplete(@Path("id") String merchantId, @Body MasterpassWalletLogin masterpassWalletLogin);
}
