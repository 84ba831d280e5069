/*
 * Fills the retrofit field of a CheckPointOfSale from a Provider of Retrofit, either through
 * injectMembers or through the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases.points_of_sale;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CheckPointOfSale_MembersInjector
    implements MembersInjector<CheckPointOfSale> {
  private final Provider<Retrofit> retrofitProvider;

  public CheckPointOfSale_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CheckPointOfSale> create(Provider<Retrofit> retrofitProvider) {
    return new CheckPointOfSale_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(CheckPointOfSale instance) {
    // A null instance is rejected before anything is assigned; each injection asks the provider
    // again, so sharing one Retrofit depends on the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Same assignment without the null check; a null instance fails with a NullPointerException at
   * the field write.
   */
  public static void injectRetrofit(CheckPointOfSale instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
