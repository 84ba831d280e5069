/*
 * Implements Dagger's MembersInjector for GetBackendEvents, assigning a Retrofit taken from its
 * stored provider to the target's protected retrofit field. It also has a static factory and a
 * static helper that sets the same field.
 */
package pl.raldeza.androidmobill.main.use_cases.events.backend;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetBackendEvents_MembersInjector implements MembersInjector<GetBackendEvents> {
  private final Provider<Retrofit> retrofitProvider;

  public GetBackendEvents_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetBackendEvents> create(Provider<Retrofit> retrofitProvider) {
    return new GetBackendEvents_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetBackendEvents instance) {
    // Throws for a null target before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Sets the field directly, with no null check on the instance.
   */
  public static void injectRetrofit(GetBackendEvents instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
