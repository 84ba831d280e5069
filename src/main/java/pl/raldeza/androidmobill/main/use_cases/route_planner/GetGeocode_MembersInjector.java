/*
 * Fills the injected retrofit field of GetGeocode from a Provider. injectMembers rejects a null
 * instance with NullPointerException before assigning. The static injectRetrofit makes the same
 * assignment without that check.
 */
package pl.raldeza.androidmobill.main.use_cases.route_planner;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetGeocode_MembersInjector implements MembersInjector<GetGeocode> {
  private final Provider<Retrofit> retrofitProvider;

  public GetGeocode_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  /**
   * Only wraps the provider; retrofitProvider.get() is called once per injection, not here.
   */
  public static MembersInjector<GetGeocode> create(Provider<Retrofit> retrofitProvider) {
    return new GetGeocode_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetGeocode instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(GetGeocode instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
