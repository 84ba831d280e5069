/*
 * Supplies a LogIn's protected retrofit field from a Provider, with a fresh provider call for
 * every injection.
 */
package pl.raldeza.androidmobill.start.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LogIn_MembersInjector implements MembersInjector<LogIn> {
  private final Provider<Retrofit> retrofitProvider;

  public LogIn_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<LogIn> create(Provider<Retrofit> retrofitProvider) {
    return new LogIn_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(LogIn instance) {
    // Throws NullPointerException for a null target before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Same assignment as a static call, without the null check.
   */
  public static void injectRetrofit(LogIn instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
