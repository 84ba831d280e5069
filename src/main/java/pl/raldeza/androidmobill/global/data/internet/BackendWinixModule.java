package pl.raldeza.androidmobill.global.data.internet;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import pl.raldeza.androidmobill.R;
import retrofit2.Retrofit;

/**
 * Winix backend: account, cars, events and regulations; base URL R.string.winix_backend.
 */
@Module
public class BackendWinixModule {

    public BackendWinixModule() {
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        // Singleton scope gives one Retrofit per component, shared by every Winix service.
        return BackendRetrofit.create(R.string.winix_backend);
    }
}
