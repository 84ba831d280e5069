/*
 * Fills a LogInFacebook's protected retrofit field from a Provider, calling it on each injection
 * rather than keeping one instance across targets.
 */
package pl.raldeza.androidmobill.start.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LogInFacebook_MembersInjector implements MembersInjector<LogInFacebook> {
  private final Provider<Retrofit> retrofitProvider;

  public LogInFacebook_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<LogInFacebook> create(Provider<Retrofit> retrofitProvider) {
    return new LogInFacebook_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(LogInFacebook instance) {
    // A null target triggers a NullPointerException with a fixed message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Static variant of the assignment that skips the null check.
   */
  public static void injectRetrofit(LogInFacebook instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
