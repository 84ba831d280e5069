/*
 * Dagger MembersInjector for SaveTicketToDatabase that copies a DatabaseManager from its provider
 * into the protected databaseManager field, which is reachable because both classes share a
 * package.
 */
package pl.raldeza.androidmobill.main.use_cases.sold_tickets;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public final class SaveTicketToDatabase_MembersInjector implements MembersInjector<SaveTicketToDatabase> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  /**
   * The provider is kept and called again on every injection.
   */
  public SaveTicketToDatabase_MembersInjector(Provider<DatabaseManager> databaseManagerProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<SaveTicketToDatabase> create(Provider<DatabaseManager> databaseManagerProvider) {
    return new SaveTicketToDatabase_MembersInjector(databaseManagerProvider);
  }

  @Override
  public void injectMembers(SaveTicketToDatabase instance) {
    // A null instance is rejected before the field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseManager = databaseManagerProvider.get();
  }

  /**
   * Sets the field directly without the null check, so a null instance fails on the write itself.
   */
  public static void injectDatabaseManager(SaveTicketToDatabase instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
