/*
 * Fills the retrofit field of a GetCompanies from a Provider of Retrofit, either through
 * injectMembers or through the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases.points_of_sale;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetCompanies_MembersInjector implements MembersInjector<GetCompanies> {
  private final Provider<Retrofit> retrofitProvider;

  public GetCompanies_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetCompanies> create(Provider<Retrofit> retrofitProvider) {
    return new GetCompanies_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetCompanies instance) {
    // A null instance is refused with a NullPointerException before the provider is asked; each
    // injection calls the provider again.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Performs the same assignment with no null check, so a null instance fails at the field write.
   */
  public static void injectRetrofit(GetCompanies instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
