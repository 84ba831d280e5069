/*
 * Dagger members injector that copies a DatabaseManager from its Provider into Car's protected
 * databaseManager field, reachable because both classes share a package. Each injection asks the
 * provider again. injectMembers rejects a null car with a NullPointerException, while the static
 * injectDatabaseManager skips that check.
 */
package pl.raldeza.androidmobill.main.models.cars;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public final class Car_MembersInjector implements MembersInjector<Car> {
  private final Provider<DatabaseManager> databaseManagerProvider;

  public Car_MembersInjector(Provider<DatabaseManager> databaseManagerProvider) {
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<Car> create(Provider<DatabaseManager> databaseManagerProvider) {
    return new Car_MembersInjector(databaseManagerProvider);
  }

  @Override
  public void injectMembers(Car instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectDatabaseManager(
      Car instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
