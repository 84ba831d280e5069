/*
 * Dagger members injector that sets LogOut's retrofit field from a Provider, calling get() again
 * on every injection.
 */
package pl.raldeza.androidmobill.global.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LogOut_MembersInjector implements MembersInjector<LogOut> {
  private final Provider<Retrofit> retrofitProvider;

  public LogOut_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<LogOut> create(Provider<Retrofit> retrofitProvider) {
    return new LogOut_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(LogOut instance) {
    // A null instance is rejected before the Provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Static variant with no null check, so a null instance fails with a NullPointerException on
   * assignment.
   */
  public static void injectRetrofit(LogOut instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
