/*
 * Sends card-unregister requests to a base URL chosen by the caller. Each getInstance call builds
 * a new Retrofit client for its URL and overwrites the stored static instance and client. The
 * request runs on the calling thread, and an interceptor adds application and SDK-version headers
 * to every request.
 */
package pl.syvelia.paymentsmobile.dotpay.communication;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import pl.syvelia.paymentsmobile.dotpay.model.Json.UnregisterData;
import pl.syvelia.paymentsmobile.dotpay.utils.Settings;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UnregisterInvoker {

    private static Retrofit retrofit;
    private static UnregisterInvoker instance;
    private UnregisterInterface unregisterInterface;

    private UnregisterInvoker(String URL) {
        retrofit = getRetrofitClient(URL);
        unregisterInterface = retrofit.create(UnregisterInterface.class);
    }

    /**
     * Nothing is reused between calls: each call builds a new client. Retrofit's baseUrl throws
     * IllegalArgumentException if the URL is malformed or its path does not end in "/".
     */
    public static UnregisterInvoker getInstance(String URL) {
        instance = new UnregisterInvoker(URL);
        return instance;
    }

    /**
     * Blocks the calling thread. An IOException is printed and null is returned, while HTTP error
     * statuses still come back as an unsuccessful Response.
     */
    public Response<Void> unregisterCard(UnregisterData unregisterData) {
        try {
            return unregisterInterface.unregisterCard(unregisterData).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    private Retrofit getRetrofitClient(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(createClient(HttpLoggingInterceptor.Level.NONE))
                .build();
    }

    @NonNull
    private Gson getGson() {
        return new GsonBuilder()
                .setLenient()
                .create();
    }

    /**
     * Uses the header-adding interceptor rather than a logging interceptor, with the same
     * 60-second limits on each phase.
     */
    private OkHttpClient createClient(HttpLoggingInterceptor.Level logLevel) {
        return new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(createInterceptor())
                .build();
    }

    /*
    * Interceptor do celow testowych
    */
    private HttpLoggingInterceptor getTestInterceptor(HttpLoggingInterceptor.Level logLevel) {
        return new HttpLoggingInterceptor().setLevel(logLevel);
    }

    private Interceptor createInterceptor() {
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // The outgoing request is replaced by a copy that carries the extra headers;
                // addHeader appends, so any headers already present with the same names are kept.
                okhttp3.Response response = chain.proceed(initRequestWithHeader(request, Settings.getSDKVersion()));
                response.cacheResponse();
                return response;
            }
        };
    }

    /**
     * With an SDK version of "1.0", the request gains the headers application: android and
     * application_version: 1.0.
     */
    private Request initRequestWithHeader(Request request, String sdkVersion) {
        return request.newBuilder().addHeader("application", "android")
                .addHeader("application_version", sdkVersion)
                .build();
    }
}
