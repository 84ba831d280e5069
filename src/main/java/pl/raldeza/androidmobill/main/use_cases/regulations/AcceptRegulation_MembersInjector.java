/*
 * Sets the retrofit field of an AcceptRegulation to the value from the stored provider, either
 * through the MembersInjector interface or through the static injectRetrofit helper. Each
 * injection calls get again, so the provider decides whether instances share one Retrofit.
 */
package pl.raldeza.androidmobill.main.use_cases.regulations;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AcceptRegulation_MembersInjector implements MembersInjector<AcceptRegulation> {
  private final Provider<Retrofit> retrofitProvider;

  public AcceptRegulation_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<AcceptRegulation> create(Provider<Retrofit> retrofitProvider) {
    return new AcceptRegulation_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(AcceptRegulation instance) {
    // A null instance fails at once with a NullPointerException, before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
  }

  public static void injectRetrofit(AcceptRegulation instance,
      Provider<Retrofit> retrofitProvider) {
    // There is no null check here, so a null instance throws on the field write.
    instance.retrofit = retrofitProvider.get();
  }
}
