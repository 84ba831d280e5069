/*
 * Dagger MembersInjector for GetSoldTickets that copies a Retrofit instance from its provider into
 * the protected retrofit field, which is reachable because both classes share a package.
 */
package pl.raldeza.androidmobill.main.use_cases.sold_tickets;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetSoldTickets_MembersInjector implements MembersInjector<GetSoldTickets> {
  private final Provider<Retrofit> retrofitProvider;

  public GetSoldTickets_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetSoldTickets> create(Provider<Retrofit> retrofitProvider) {
    return new GetSoldTickets_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetSoldTickets instance) {
    // A null instance is rejected before the field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Same field write without the null check.
   */
  public static void injectRetrofit(GetSoldTickets instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
