/*
 * Wraps the payment service's Retrofit API behind one lazily created shared object whose HTTP
 * client targets a test or release base URL, chosen from the stored application version. Calls
 * come in three kinds. Asynchronous ones hand a Callback through, blocking ones run on the calling
 * thread and turn SSL failures into NoSslConnectionException, and the rest return an unexecuted
 * Call for the caller to run. Masterpass requests that take plain strings wrap them in body
 * objects before delegating. After reset(), the next getInstance() reads the version again and
 * builds a new client.
 */
package pl.syvelia.paymentsmobile.dotpay.communication;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Constants;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.exeptions.NoSslConnectionException;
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
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DotPayInvoker {

    /**
     * Static and replaced each time an instance is constructed, so getRetrofit() returns the
     * client of the most recently built instance.
     */
    private static Retrofit retrofit;
    private static DotPayInvoker instance;
    private DotPayInterface dotPayInterface;

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * AppSDK and its preferences manager must already be set up, because building the client reads
     * the application version from them.
     */
    private DotPayInvoker() {
        retrofit = getRetrofitClient();
        dotPayInterface = retrofit.create(DotPayInterface.class);

    }

    @NonNull
    private Retrofit getRetrofitClient() {
        // A case-insensitive exact match on "Test version" selects the test URL with BODY logging,
        // which logs full requests and responses; any other value, such as "1.0", selects the
        // release URL with no logging, and a null version throws NullPointerException here.
        String version = AppSDK.getInstance().getPreferencesManager().getApplicationVersion();
        return version.equalsIgnoreCase("Test version") ? new Retrofit.Builder()
                .baseUrl(Constants.DOT_PAY_WEB_PAYMENT_URL_TEST)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(createClient(HttpLoggingInterceptor.Level.BODY))
                .build() : new Retrofit.Builder()
                .baseUrl(Constants.DOT_PAY_WEB_PAYMENT_URL_RELEASE)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(createClient(HttpLoggingInterceptor.Level.NONE))
                .build();
    }

    @NonNull
    private Gson getGson() {
        // Lenient mode lets Gson accept JSON that does not strictly follow the specification
        // instead of failing the call.
        return new GsonBuilder()
                .setLenient()
                .create();
    }

    private OkHttpClient createClient(HttpLoggingInterceptor.Level logLevel) {
        // Connect, read and write each get the same 60-second limit, so a single stalled phase
        // fails with an IOException after one minute.
        return new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(getTestInterceptor(logLevel))
                .build();
    }

    /*
    * Interceptor do celow testowych
    */
    private HttpLoggingInterceptor getTestInterceptor(HttpLoggingInterceptor.Level logLevel) {
        return new HttpLoggingInterceptor().setLevel(logLevel);
    }

    /**
     * Only the instance reference is cleared; the static retrofit field keeps the old client until
     * the next getInstance() replaces it.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * The first call builds the client, and later calls reuse it until reset() clears it.
     */
    public static DotPayInvoker getInstance() {
        if (instance == null) {
            instance = new DotPayInvoker();
        }
        return instance;
    }

    /**
     * Returns at once, and the result or failure arrives through the given callback.
     */
    public void getChannels(String id, String lang, String amount,  String currency, String format, String chk, Map<String, String> headerMap, Callback<MerchantInformation> callback) {
        dotPayInterface.getChannels(id, lang, amount, currency, format, chk, headerMap, callback);
    }

    /**
     * Runs the request on the calling thread, so it must not be called from Android's main thread.
     * An SSL failure becomes NoSslConnectionException with a localized message, while any other
     * IOException is printed and null is returned, so callers must check for null. An HTTP error
     * status is not an exception: it comes back as a Response that is not successful.
     */
    public Response<PaymentResult> checkTransactionResult(String id, String operation_number, String control, String token) throws NoSslConnectionException {
        try {
            return dotPayInterface.checkTransactionResult(id, operation_number, control, token).execute();
        } catch (IOException e) {
            if (e instanceof SSLException) {
                throw new NoSslConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_ssl_connection_message));
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards all card registration fields unchanged and in the same order, so argument order
     * must match the service interface exactly.
     */
    public void registerCard(String providerId, String name, String lastname, String countryCode, String postcode, String city, String address, String email, String phone, String apiDomainId, String channelType, String postIdAndChallengeId, String hash, String cardId, String cvc, String channelId, String isRecurrent, String doSaveCardData, String amount, String currencyCode, String type, String typeToken, String lang, Callback<PaymentResult> callback) {
        dotPayInterface.registerCard(providerId, name, lastname, countryCode, postcode, city, address, email, phone, apiDomainId, channelType, postIdAndChallengeId, hash, cardId, cvc, channelId, isRecurrent, doSaveCardData, amount, currencyCode, type, typeToken, lang, callback);
    }

    /**
     * Returns the Call without running it, so the caller decides whether to execute or enqueue it;
     * the map is passed where the blocking overload passes its header map.
     */
    public Call<MerchantInformation> getInternalChannels(String id, String lang, String amount, String currency, String format, Map<String, String> fields) {
        return dotPayInterface.getChannels(id, lang, amount, currency, format, fields);
    }

    /**
     * Unlike the other blocking calls, an IOException that is not SSL-related is rethrown wrapped
     * in RuntimeException instead of returning null.
     */
    public Response<MerchantInformation> getChannels(String id, String lang, String amount, String currency, String format, Map<String, String> headerMap) throws NoSslConnectionException {
        try {
            return dotPayInterface.getChannels(id, lang, amount, currency, format, headerMap).execute();
        } catch (IOException e) {
            if (e instanceof SSLException) {
                throw new NoSslConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_ssl_connection_message));
            }
            throw new RuntimeException(e);
        }
    }

    public Response<OperationTokenResult> checkOperationToken(String opId, String token, String chk, String format, String  typeToken) throws NoSslConnectionException {
        try {
            // Failure handling matches checkTransactionResult: SSL errors throw, other IO errors
            // give null.
            Call<OperationTokenResult> call =  dotPayInterface.checkOperationToken(opId, token, chk, format, typeToken);
            return  call.execute();
        } catch (IOException e) {
            if (e instanceof SSLException) {
                throw new NoSslConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_ssl_connection_message));
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking request with the same failure handling: SSL errors throw, other IO errors are
     * printed and give null.
     */
    public Response<List<Language>> getLanguages() throws NoSslConnectionException {
        try {
            return dotPayInterface.getLanguages().execute();
        } catch (IOException e) {
            if (e instanceof SSLException) {
                throw new NoSslConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_ssl_connection_message));
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Blocking request with the same failure handling: SSL errors throw, other IO errors are
     * printed and give null.
     */
    public Response<List<Currency>> getCurrencies() throws NoSslConnectionException {
        try {
            return dotPayInterface.getCurrencies().execute();
        } catch (IOException e) {
            if (e instanceof SSLException) {
                throw new NoSslConnectionException(AppSDK.getInstance().getContext().getString(R.string.dpsdk_error_ssl_connection_message));
            }
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The phone number is wrapped in a PhoneNumber body object, and type travels as a separate
     * argument.
     */
    public Call<Token> getToken(String type, String phoneNumber) {
        PhoneNumber phone = new PhoneNumber(phoneNumber);
        return dotPayInterface.getToken(type, phone);
    }

    /**
     * The refresh token string is sent inside a Token body object.
     */
    public Call<Token> refreshToken(String type, String refreshToken) {
        Token token = new Token(refreshToken);
        return dotPayInterface.refreshToken(type, token);
    }

    /**
     * The phone number is wrapped in a RegistrationInit body for the first registration step.
     */
    public Call<Token> registrationInit(String type, String phoneNumber) {
        RegistrationInit registrationInit = new RegistrationInit(phoneNumber);
        return dotPayInterface.registrationInit(type, registrationInit);
    }

    /**
     * This and the following Masterpass methods pass ready-made body objects through and return
     * unexecuted Calls for the caller to run.
     */
    public Call<Token> registrationFinalize(String type, RegistrationFinalize registrationFinalize)  {
        return dotPayInterface.registrationFinalize(type, registrationFinalize);
    }

    public Call<Account> createAccount(String type, RegistrationFinalize registrationFinalize) {
        return dotPayInterface.createAccount(type, registrationFinalize);
    }

    public Call<CreditCardResponse> addCard(String type, CreditCard creditCard) {
        return dotPayInterface.addCard(type, creditCard);
    }

    /**
     * Delegates to getCards, so the response is a list of the account's cards.
     */
    public Call<List<CreditCard>> getCard(String type, String token) {
        return dotPayInterface.getCards(type, token);
    }

    public Call<CheckCardNumber> checkCardNumber(String type, CreditCard creditCard) {
        return dotPayInterface.checkCardNumber(type, creditCard);
    }

    public Call<Token> loginWithRequestToken(String type, MasterpassWalletLogin masterpassWalletLogin) {
        return dotPayInterface.loginWithRequestToken(type, masterpassWalletLogin);
    }

    public Call<OTPInit> oneTimePasswordInit(String type, MasterpassWalletLogin masterpassWalletLogin) {
        return dotPayInterface.oneTimePasswordInit(type, masterpassWalletLogin);
    }

    public Call<Token> oneTimePasswordComplete(String type, MasterpassWalletLogin masterpassWalletLogin) {
        return dotPayInterface.oneTimePasswordComplete(type, masterpassWalletLogin);
    }
}
