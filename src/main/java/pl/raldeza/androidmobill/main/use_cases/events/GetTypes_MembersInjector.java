/*
 * Implements Dagger's MembersInjector for GetTypes: it keeps a Retrofit provider and assigns the
 * provider's value to the target's protected retrofit field on each injection.
 */
package pl.raldeza.androidmobill.main.use_cases.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetTypes_MembersInjector implements MembersInjector<GetTypes> {
  private final Provider<Retrofit> retrofitProvider;

  public GetTypes_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetTypes> create(Provider<Retrofit> retrofitProvider) {
    return new GetTypes_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetTypes instance) {
    // Throws for a null target before touching the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Static variant taking the provider directly; it has no null check of its own.
   */
  public static void injectRetrofit(GetTypes instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
