package pl.raldeza.androidmobill.global.data.internet;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import pl.raldeza.androidmobill.R;
import retrofit2.Retrofit;

/**
 * Winix OTP backend: geocoding for the trip planner; base URL R.string.winix_otp_backend.
 */
@Module
public class BackendWinixOtpModule {

    public BackendWinixOtpModule() {
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        // Singleton scope gives one Retrofit per component, shared by the geocoding services.
        return BackendRetrofit.create(R.string.winix_otp_backend);
    }
}
