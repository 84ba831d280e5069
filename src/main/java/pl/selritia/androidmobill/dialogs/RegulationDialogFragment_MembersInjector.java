/*
 * Fills a RegulationDialogFragment's databaseManager field with a value from the Provider given at
 * construction. injectMembers rejects a null instance, and the static injectDatabaseManager
 * assigns the field from any Provider passed to it.
 */
package pl.selritia.androidmobill.dialogs;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public final class RegulationDialogFragment_MembersInjector
  implements MembersInjector<RegulationDialogFragment> {
  private final Provider<DatabaseManager> databaseManagerProvider;
  
  public RegulationDialogFragment_MembersInjector(Provider<DatabaseManager> databaseManagerProvider)
  {
    this.databaseManagerProvider = databaseManagerProvider;
  }
  
  public static MembersInjector<RegulationDialogFragment> create(Provider<DatabaseManager> databaseManagerProvider)
  {
    return new RegulationDialogFragment_MembersInjector(databaseManagerProvider);
  }
  
  @Override
  public void injectMembers(RegulationDialogFragment instance)
  {
    // Fails fast with a clear message instead of a bare dereference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() each time, so the Provider decides whether instances are shared.
    instance.databaseManager = this.databaseManagerProvider.get();
  }
  
  public static void injectDatabaseManager(RegulationDialogFragment instance, Provider<DatabaseManager> databaseManagerProvider)
  {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
