/*
 * Fills UpdateCar's retrofit field from a Provider, either through an instance made by create or
 * through the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UpdateCar_MembersInjector implements MembersInjector<UpdateCar> {
  private final Provider<Retrofit> retrofitProvider;

  public UpdateCar_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<UpdateCar> create(Provider<Retrofit> retrofitProvider) {
    return new UpdateCar_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(UpdateCar instance) {
    // A null instance throws NullPointerException before the provider is asked for a Retrofit.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the null check, so a null instance fails on the field write.
   */
  public static void injectRetrofit(UpdateCar instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
