/*
 * Implements Dagger's MembersInjector for GetEvents by taking a Retrofit from the provider and
 * writing it into the instance's protected retrofit field, which it can reach because it sits in
 * the same package.
 */
package pl.raldeza.androidmobill.main.use_cases.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetEvents_MembersInjector implements MembersInjector<GetEvents> {
  private final Provider<Retrofit> retrofitProvider;

  public GetEvents_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetEvents> create(Provider<Retrofit> retrofitProvider) {
    return new GetEvents_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetEvents instance) {
    // A null instance is rejected before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Static form that assigns the field without the null check.
   */
  public static void injectRetrofit(GetEvents instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
