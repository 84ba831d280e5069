/*
 * Implements Dagger's MembersInjector for CreateOrder by setting its protected retrofit field from
 * a Provider, through injectMembers or the static injectRetrofit.
 */
package pl.raldeza.androidmobill.main.use_cases;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class CreateOrder_MembersInjector implements MembersInjector<CreateOrder> {
  private final Provider<Retrofit> retrofitProvider;

  public CreateOrder_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<CreateOrder> create(Provider<Retrofit> retrofitProvider) {
    return new CreateOrder_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(CreateOrder instance) {
    // A null target fails at once with a NullPointerException that has an explicit message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection; whether the same Retrofit comes back depends on the
    // provider's scope.
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * No null check here, so a null instance throws on the field write itself.
   */
  public static void injectRetrofit(CreateOrder instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }
}
