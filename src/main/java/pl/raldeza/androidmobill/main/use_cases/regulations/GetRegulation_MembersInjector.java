/*
 * Sets a GetRegulation's retrofit field to the value from the stored provider, through
 * injectMembers or the static injectRetrofit helper. Each injection calls get again, so sharing
 * one Retrofit depends on the provider.
 */
package pl.raldeza.androidmobill.main.use_cases.regulations;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class GetRegulation_MembersInjector implements MembersInjector<GetRegulation> {
  private final Provider<Retrofit> retrofitProvider;

  public GetRegulation_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<GetRegulation> create(Provider<Retrofit> retrofitProvider) {
    return new GetRegulation_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(GetRegulation instance) {
    // Rejects a null instance with a NullPointerException before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(GetRegulation instance, Provider<Retrofit> retrofitProvider) {
    // Without the null check above, a null instance fails on the field assignment.
    instance.retrofit = retrofitProvider.get();
  }
}
