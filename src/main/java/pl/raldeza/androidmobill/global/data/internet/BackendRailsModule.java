package pl.raldeza.androidmobill.global.data.internet;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import pl.raldeza.androidmobill.R;
import retrofit2.Retrofit;

/**
 * Rails backend: Facebook login, parking a car, and the prefix of image URLs; base URL R.string.rails_backend.
 */
@Module
public class BackendRailsModule {

    public BackendRailsModule() {
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        // Singleton scope gives one Retrofit per component, shared by every Rails service.
        return BackendRetrofit.create(R.string.rails_backend);
    }
}
