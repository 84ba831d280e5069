/*
 * Implements Dagger's MembersInjector for DeleteBackendEventFromFavourited. Each injection takes a
 * Retrofit from the stored provider and writes it into the target's protected retrofit field; a
 * static create factory and a static injectRetrofit helper do the same job.
 */
package pl.raldeza.androidmobill.main.use_cases.events.backend;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DeleteBackendEventFromFavourited_MembersInjector
    implements MembersInjector<DeleteBackendEventFromFavourited> {
  private final Provider<Retrofit> retrofitProvider;

  public DeleteBackendEventFromFavourited_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<DeleteBackendEventFromFavourited> create(
      Provider<Retrofit> retrofitProvider) {
    return new DeleteBackendEventFromFavourited_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(DeleteBackendEventFromFavourited instance) {
    // A null target is rejected with an exception before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Performs the same assignment as injectMembers but without checking the instance for null.
   */
  public static void injectRetrofit(
      DeleteBackendEventFromFavourited instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
