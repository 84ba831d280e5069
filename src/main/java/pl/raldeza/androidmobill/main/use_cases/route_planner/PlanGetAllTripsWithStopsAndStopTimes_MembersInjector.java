/*
 * Sets PlanGetAllTripsWithStopsAndStopTimes.retrofit from a Provider; this is the Retrofit later
 * used to create the endpoint for the per-trip stops and stop-times calls. injectMembers refuses a
 * null instance with NullPointerException, while injectRetrofit assigns directly without that
 * check.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PlanGetAllTripsWithStopsAndStopTimes_MembersInjector implements MembersInjector<PlanGetAllTripsWithStopsAndStopTimes> {
  private final Provider<Retrofit> retrofitProvider;

  public PlanGetAllTripsWithStopsAndStopTimes_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Only wraps the provider; retrofitProvider.get() runs at injection time.
   */
  public static MembersInjector<PlanGetAllTripsWithStopsAndStopTimes> create(Provider<Retrofit> retrofitProvider) {
    return new PlanGetAllTripsWithStopsAndStopTimes_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(PlanGetAllTripsWithStopsAndStopTimes instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(PlanGetAllTripsWithStopsAndStopTimes instance,
      Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
