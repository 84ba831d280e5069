/*
 * Assigns a ConfirmPhoneNumber's protected retrofit field from a Provider, asking the provider
 * again on each injection rather than caching one instance.
 */
package pl.raldeza.androidmobill.start.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ConfirmPhoneNumber_MembersInjector implements MembersInjector<ConfirmPhoneNumber> {
  private final Provider<Retrofit> retrofitProvider;

  public ConfirmPhoneNumber_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<ConfirmPhoneNumber> create(Provider<Retrofit> retrofitProvider) {
    return new ConfirmPhoneNumber_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(ConfirmPhoneNumber instance) {
    // A null target fails at once with a descriptive NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Static form of the same assignment, without the null check.
   */
  public static void injectRetrofit(ConfirmPhoneNumber instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
