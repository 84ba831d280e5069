/*
 * Assigns PlanGetAllLines.retrofit from a Provider when the component injects an instance.
 * injectMembers throws NullPointerException for a null instance, while injectRetrofit makes the
 * same assignment without that check.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PlanGetAllLines_MembersInjector implements MembersInjector<PlanGetAllLines> {
  private final Provider<Retrofit> retrofitProvider;

  public PlanGetAllLines_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Stores the provider only; get() is called once per injection, not here.
   */
  public static MembersInjector<PlanGetAllLines> create(Provider<Retrofit> retrofitProvider) {
    return new PlanGetAllLines_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(PlanGetAllLines instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(PlanGetAllLines instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
