/*
 * Wires one DatabaseManager into Car, RegulationDialogFragment and SimpleWakefulService, and also
 * hands it out directly. The Builder supplies a DatabaseManagerModule, or a new one by default.
 * initialize turns that module into a cached provider before creating one members injector per
 * target type, so every inject call and exposeDatabaseManager draw from the same provider.
 */
package pl.raldeza.androidmobill.main.data.database.data;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.broadcasts.SimpleWakefulService;
import pl.raldeza.androidmobill.main.broadcasts.SimpleWakefulService_MembersInjector;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.models.cars.Car_MembersInjector;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment_MembersInjector;

public final class DaggerDatabaseManagerComponent implements DatabaseManagerComponent {
  private Provider<DatabaseManager> provideDatabaseManagerProvider;

  private MembersInjector<Car> carMembersInjector;

  private MembersInjector<RegulationDialogFragment> regulationDialogFragmentMembersInjector;

  private MembersInjector<SimpleWakefulService> simpleWakefulServiceMembersInjector;

  private DaggerDatabaseManagerComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static DatabaseManagerComponent create() {
    return builder().build();
  }

  private void initialize(final Builder builder) {

    // DoubleCheck keeps the first DatabaseManager the module produces, so this component hands out
    // that one instance from then on.
    this.provideDatabaseManagerProvider = DoubleCheck.provider(DatabaseManagerModule_ProvideDatabaseManagerFactory.create(builder.databaseManagerModule));

    // Each injector must be made after the provider above, because it captures that provider when
    // it is created.
    this.carMembersInjector = Car_MembersInjector.create(provideDatabaseManagerProvider);

    this.regulationDialogFragmentMembersInjector = RegulationDialogFragment_MembersInjector.create(provideDatabaseManagerProvider);

    this.simpleWakefulServiceMembersInjector = SimpleWakefulService_MembersInjector.create(provideDatabaseManagerProvider);
  }

  @Override
  public void inject(Car car) {
    carMembersInjector.injectMembers(car);
  }

  @Override
  public void inject(RegulationDialogFragment regulationDialogFragment) {
    regulationDialogFragmentMembersInjector.injectMembers(regulationDialogFragment);
  }

  /**
   * Returns the same cached instance that the inject methods assign.
   */
  @Override
  public DatabaseManager exposeDatabaseManager() {
    return provideDatabaseManagerProvider.get();
  }

  @Override
  public void inject(SimpleWakefulService simpleWakefulService) {
    simpleWakefulServiceMembersInjector.injectMembers(simpleWakefulService);
  }

  public static final class Builder {
    private DatabaseManagerModule databaseManagerModule;

    private Builder() {
    }

    /**
     * Calling build without setting databaseManagerModule is allowed, and a default
     * DatabaseManagerModule is created.
     */
    public DatabaseManagerComponent build() {
      if (databaseManagerModule == null) {
        this.databaseManagerModule = new DatabaseManagerModule();
      }
      return new DaggerDatabaseManagerComponent(this);
    }

    public Builder databaseManagerModule(DatabaseManagerModule databaseManagerModule) {
      // A null module throws at once instead of being replaced by the default in build.
      this.databaseManagerModule = Preconditions.checkNotNull(databaseManagerModule);
      return this;
    }
  }
}
