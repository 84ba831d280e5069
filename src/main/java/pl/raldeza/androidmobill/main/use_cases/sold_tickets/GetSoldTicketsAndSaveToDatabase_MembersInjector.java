/*
 * Dagger MembersInjector for GetSoldTicketsAndSaveToDatabase. injectMembers fills retrofit and
 * then databaseManager, calling each provider once. The static methods each set a single field
 * from a given provider. It can reach the protected fields because both classes share a package.
 */
package pl.raldeza.androidmobill.main.use_cases.sold_tickets;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

import retrofit2.Retrofit;

public final class GetSoldTicketsAndSaveToDatabase_MembersInjector implements MembersInjector<GetSoldTicketsAndSaveToDatabase> {
  private final Provider<Retrofit> retrofitProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  /**
   * The providers are stored but not called here; each injectMembers call asks them again, so
   * whether instances are shared depends on the providers.
   */
  public GetSoldTicketsAndSaveToDatabase_MembersInjector(Provider<Retrofit> retrofitProvider, Provider<DatabaseManager> databaseManagerProvider) {
    this.retrofitProvider = retrofitProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<GetSoldTicketsAndSaveToDatabase> create(Provider<Retrofit> retrofitProvider, Provider<DatabaseManager> databaseManagerProvider) {
    return new GetSoldTicketsAndSaveToDatabase_MembersInjector(retrofitProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(GetSoldTicketsAndSaveToDatabase instance) {
    // A null instance is rejected before either field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.retrofit = retrofitProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this does no null check, so a null instance fails on the field write.
   */
  public static void injectRetrofit(GetSoldTicketsAndSaveToDatabase instance, Provider<Retrofit> retrofitProvider) {
    instance.retrofit = retrofitProvider.get();
  }

  /**
   * Sets only databaseManager and leaves retrofit as it is.
   */
  public static void injectDatabaseManager(GetSoldTicketsAndSaveToDatabase instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
