/*
 * Dagger MembersInjector for PlanTrip that writes a Retrofit instance from its provider into
 * PlanTrip's protected retrofit field, which it can reach because both classes share a package.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PlanTrip_MembersInjector implements MembersInjector<PlanTrip> {
  private final Provider<Retrofit> retrofitProvider;

  public PlanTrip_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<PlanTrip> create(Provider<Retrofit> retrofitProvider) {
    return new PlanTrip_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(PlanTrip instance) {
    // A null instance is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Sets the same field without the null check, so a null instance fails on the field write.
   */
  public static void injectRetrofit(PlanTrip instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
