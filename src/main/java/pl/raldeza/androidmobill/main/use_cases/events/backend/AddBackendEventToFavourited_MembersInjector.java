/*
 * Implements Dagger's MembersInjector for AddBackendEventToFavourited, filling its protected
 * retrofit field from a stored provider. It also offers a static create factory and a static
 * injectRetrofit helper that does the same assignment.
 */
package pl.raldeza.androidmobill.main.use_cases.events.backend;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AddBackendEventToFavourited_MembersInjector
    implements MembersInjector<AddBackendEventToFavourited> {
  private final Provider<Retrofit> retrofitProvider;

  public AddBackendEventToFavourited_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<AddBackendEventToFavourited> create(
      Provider<Retrofit> retrofitProvider) {
    return new AddBackendEventToFavourited_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(AddBackendEventToFavourited instance) {
    // Rejects a null target with a NullPointerException before asking the provider for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Writes the field straight away, with no null check on the instance.
   */
  public static void injectRetrofit(
      AddBackendEventToFavourited instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
