package pl.raldeza.androidmobill.global.data.internet;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import pl.raldeza.androidmobill.R;
import retrofit2.Retrofit;

/**
 * PHP backend: companies, points of sale and orders; base URL R.string.php_backend. That URL is the
 * mobillon order endpoint itself, because createOrderForMobillon posts to "." while the other calls
 * use absolute /api/v1/ paths.
 */
@Module
public class BackendPHPModule {

    public BackendPHPModule() {
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        // Singleton scope gives one Retrofit per component, so every PHP service shares this base
        // URL and client.
        return BackendRetrofit.create(R.string.php_backend);
    }
}
