/*
 * Sets a GetRegulations' retrofit field to the value from the stored provider, through either the
 * interface method or the static injectRetrofit helper. Each call asks the provider again, so
 * whether instances share one Retrofit depends on the provider.
 */
package pl.raldeza.androidmobill.main.use_cases.regulations;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetRegulations_MembersInjector implements MembersInjector<GetRegulations> {
  private final Provider<Retrofit> retrofitProvider;

  public GetRegulations_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetRegulations> create(Provider<Retrofit> retrofitProvider) {
    return new GetRegulations_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetRegulations instance) {
    // A null target is refused with a NullPointerException before anything is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(GetRegulations instance, Provider<Retrofit> retrofitProvider) {
    // Skips the null check, so a null instance throws on the assignment itself.
    instance.retrofit = retrofitProvider.get();
  }
}
