/*
 * Fills UpdateUserSettings' retrofit field from a Provider, either through an instance made by
 * create or through the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class UpdateUserSettings_MembersInjector implements
    MembersInjector<UpdateUserSettings> {
  private final Provider<Retrofit> retrofitProvider;

  public UpdateUserSettings_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<UpdateUserSettings> create(Provider<Retrofit> retrofitProvider) {
    return new UpdateUserSettings_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(UpdateUserSettings instance) {
    // A null instance throws NullPointerException before the provider is asked for a Retrofit.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * This static form skips the null check, so a null instance fails on the field write instead.
   */
  public static void injectRetrofit(UpdateUserSettings instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
