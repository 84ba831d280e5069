package pl.raldeza.androidmobill.global.data.internet;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.util.MyDateUtils;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of each Backend*Module: JSON through Gson with the servers' date format,
 * calls as RxJava 1 Observables, over OkHttp. The base URL is a string resource, one per backend.
 */
final class BackendRetrofit {

    private BackendRetrofit() {
    }

    static Retrofit create(int baseUrlResId) {
        // A new Gson and OkHttpClient on every call, so the backends share no connection pool.
        Gson gson = new GsonBuilder()
                .setDateFormat(MyDateUtils.WINIX_DATE_PATTERN)
                .create();

        // Retrofit rejects a base URL whose path does not end in "/", so each string resource
        // needs one. MyApplication must be set up before the first call.
        return new Retrofit.Builder()
                .baseUrl(MyApplication.getApplication().getString(baseUrlResId))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(new OkHttpClient.Builder().build())
                .build();
    }
}
