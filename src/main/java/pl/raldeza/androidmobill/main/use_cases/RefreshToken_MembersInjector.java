/*
 * Fills RefreshToken's retrofit field from a provider, either through an instance made by create
 * or through the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RefreshToken_MembersInjector implements MembersInjector<RefreshToken> {
  private final Provider<Retrofit> retrofitProvider;

  public RefreshToken_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<RefreshToken> create(Provider<Retrofit> retrofitProvider) {
    return new RefreshToken_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(RefreshToken instance) {
    // A null instance is rejected before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * No null check here, so a null instance fails on the field write instead.
   */
  public static void injectRetrofit(RefreshToken instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
