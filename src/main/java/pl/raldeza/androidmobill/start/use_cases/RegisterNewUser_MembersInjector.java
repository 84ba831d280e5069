/*
 * Writes a RegisterNewUser's protected retrofit field from a Provider; each injection asks the
 * provider again, so the instance depends on that provider's scoping.
 */
package pl.raldeza.androidmobill.start.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RegisterNewUser_MembersInjector implements MembersInjector<RegisterNewUser> {
  private final Provider<Retrofit> retrofitProvider;

  public RegisterNewUser_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<RegisterNewUser> create(Provider<Retrofit> retrofitProvider) {
    return new RegisterNewUser_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(RegisterNewUser instance) {
    // A null target is refused with a NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Static form of the same single assignment, without the null check.
   */
  public static void injectRetrofit(RegisterNewUser instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
