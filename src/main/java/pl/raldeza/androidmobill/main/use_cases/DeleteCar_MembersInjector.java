/*
 * Implements Dagger's MembersInjector for DeleteCar by setting its protected retrofit field from a
 * Provider, through injectMembers or the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class DeleteCar_MembersInjector implements MembersInjector<DeleteCar> {
  private final Provider<Retrofit> retrofitProvider;

  public DeleteCar_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<DeleteCar> create(Provider<Retrofit> retrofitProvider) {
    return new DeleteCar_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(DeleteCar instance) {
    // A null target throws a NullPointerException with an explicit message before any field
    // access.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again; sharing depends on the provider's scope.
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Skips the null check, so a null instance throws on the assignment.
   */
  public static void injectRetrofit(DeleteCar instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
