/*
 * Supplies a DatabaseManager by calling the module's provideDatabaseManager on every get(), so
 * whether the same instance comes back is up to the module, and a null result is rejected.
 */
package pl.raldeza.androidmobill.main.data.database.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseManagerModule_ProvideDatabaseManagerFactory implements Factory<DatabaseManager> {
  private final DatabaseManagerModule module;

  public DatabaseManagerModule_ProvideDatabaseManagerFactory(DatabaseManagerModule module) {
    this.module = module;
  }

  @Override
  public DatabaseManager get() {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(
        module.provideDatabaseManager(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DatabaseManager> create(DatabaseManagerModule module) {
    return new DatabaseManagerModule_ProvideDatabaseManagerFactory(module);
  }
}
