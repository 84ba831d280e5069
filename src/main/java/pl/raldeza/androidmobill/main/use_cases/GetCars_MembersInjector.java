/*
 * Implements Dagger's MembersInjector for GetCars by filling its protected retrofit field from a
 * Provider, through injectMembers or the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetCars_MembersInjector implements MembersInjector<GetCars> {
  private final Provider<Retrofit> retrofitProvider;

  public GetCars_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetCars> create(Provider<Retrofit> retrofitProvider) {
    return new GetCars_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetCars instance) {
    // A null target fails at once with a NullPointerException that has an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs once per injection; whether the instance is shared depends on the provider's
    // scope.
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * No null check, so a null instance throws on the field write itself.
   */
  public static void injectRetrofit(GetCars instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
