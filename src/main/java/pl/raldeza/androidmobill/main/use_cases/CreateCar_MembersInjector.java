/*
 * Implements Dagger's MembersInjector for CreateCar by filling its protected retrofit field from a
 * Provider, either through injectMembers or the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CreateCar_MembersInjector implements MembersInjector<CreateCar> {
  private final Provider<Retrofit> retrofitProvider;

  public CreateCar_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CreateCar> create(Provider<Retrofit> retrofitProvider) {
    return new CreateCar_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(CreateCar instance) {
    // A null target fails at once with a NullPointerException that has a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per injection; whether instances are shared depends on the provider's
    // scope.
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * The static variant has no null check, so a null instance throws on the assignment itself.
   */
  public static void injectRetrofit(CreateCar instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
