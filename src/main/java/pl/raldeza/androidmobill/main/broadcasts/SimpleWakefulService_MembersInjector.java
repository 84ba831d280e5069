/*
 * Sets the databaseManager field of a SimpleWakefulService from a Provider, and the component
 * calls it when it injects the service. Direct field access works because both classes share a
 * package.
 */
package pl.raldeza.androidmobill.main.broadcasts;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public final class SimpleWakefulService_MembersInjector implements MembersInjector<SimpleWakefulService> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  public SimpleWakefulService_MembersInjector(Provider<DatabaseManager> databaseManagerProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<SimpleWakefulService> create(Provider<DatabaseManager> databaseManagerProvider) {
    return new SimpleWakefulService_MembersInjector(databaseManagerProvider);
  }

  @Override
  public void injectMembers(SimpleWakefulService instance) {
    // A null target throws NullPointerException rather than being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseManager = databaseManagerProvider.get();
  }

  /**
   * Static form that takes the Provider directly and skips the null check.
   */
  public static void injectDatabaseManager(SimpleWakefulService instance,
      Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
