/*
 * Sets a ForgotPassword's protected retrofit field from a Provider; the provider is called once
 * per injection, so each target receives whatever instance it returns at that moment.
 */
package pl.raldeza.androidmobill.start.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ForgotPassword_MembersInjector implements MembersInjector<ForgotPassword> {
  private final Provider<Retrofit> retrofitProvider;

  public ForgotPassword_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ForgotPassword> create(Provider<Retrofit> retrofitProvider) {
    return new ForgotPassword_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(ForgotPassword instance) {
    // Rejects a null target with a NullPointerException before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Static helper doing the same assignment with no null check.
   */
  public static void injectRetrofit(ForgotPassword instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
