/*
 * Sets PlanGetTrips.retrofit from a Provider when the component injects it. injectMembers throws
 * NullPointerException for a null instance before assigning, and the static injectRetrofit makes
 * the same assignment without the check.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PlanGetTrips_MembersInjector implements MembersInjector<PlanGetTrips> {
  private final Provider<Retrofit> retrofitProvider;

  public PlanGetTrips_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Stores the provider only; retrofitProvider.get() runs once per injection.
   */
  public static MembersInjector<PlanGetTrips> create(Provider<Retrofit> retrofitProvider) {
    return new PlanGetTrips_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(PlanGetTrips instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(PlanGetTrips instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
