package pl.raldeza.androidmobill.global.data.internet;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import pl.raldeza.androidmobill.R;
import retrofit2.Retrofit;

/**
 * Trip planner backend (OpenTripPlanner): plans and timetables; base URL R.string.trip_planner_backend.
 */
@Module
public class BackendTripPlannerModule {

    public BackendTripPlannerModule() {
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit() {
        // Singleton scope gives one Retrofit per component, shared by every trip planner service.
        return BackendRetrofit.create(R.string.trip_planner_backend);
    }
}
