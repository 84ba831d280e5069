/*
 * Wires the car list graph together. A builder collects the presenter module and the database
 * component, build checks that both are set, and initialize chains the providers. The fragment
 * provider feeds the presenter factory, and the database manager is fetched from the outer
 * component on each request. Both providers go into the members injector that inject uses. None of
 * these providers caches a result, so each inject call gets a new presenter and asks for the
 * database manager again.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;

public final class DaggerCarListComponent implements CarListComponent {
  private MembersInjector<CarListFragment> carListFragmentMembersInjector;

  private Provider<CarListPresenter> carListPresenterProvider;

  private Provider<CarListFragment> provideCarListFragmentProvider;

  private Provider<DatabaseManager> exposeDatabaseManagerProvider;

  private DaggerCarListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Order matters here: the fragment provider must exist before the presenter factory that takes
    // it is created.
    this.provideCarListFragmentProvider =
        CarListPresenterModule_ProvideCarListFragmentFactory.create(builder.carListPresenterModule);

    this.carListPresenterProvider =
        CarListPresenter_Factory.create(provideCarListFragmentProvider);

    this.exposeDatabaseManagerProvider =
        new Factory<DatabaseManager>() {
          // The outer component is captured once, when initialize runs. exposeDatabaseManager is
          // then called on every get, and a null result throws.
          private final DatabaseManagerComponent databaseManagerComponent =
              builder.databaseManagerComponent;

          @Override
          public DatabaseManager get() {
            return Preconditions.checkNotNull(
                databaseManagerComponent.exposeDatabaseManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Each call to inject sets both fields, the presenter first and then the database manager.
    this.carListFragmentMembersInjector =
        CarListFragment_MembersInjector.create(
            carListPresenterProvider, exposeDatabaseManagerProvider);
  }

  @Override
  public void inject(CarListFragment carListFragment) {
    carListFragmentMembersInjector.injectMembers(carListFragment);
  }

  public static final class Builder {
    private CarListPresenterModule carListPresenterModule;

    private DatabaseManagerComponent databaseManagerComponent;

    private Builder() {}

    /**
     * Both parts are required. Building without either one throws IllegalStateException naming the
     * missing class.
     */
    public CarListComponent build() {
      if (carListPresenterModule == null) {
        throw new IllegalStateException(
            CarListPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (databaseManagerComponent == null) {
        throw new IllegalStateException(
            DatabaseManagerComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCarListComponent(this);
    }

    public Builder carListPresenterModule(CarListPresenterModule carListPresenterModule) {
      // Null is rejected here straight away, so the checks in build only catch parts that were
      // never set.
      this.carListPresenterModule = Preconditions.checkNotNull(carListPresenterModule);
      return this;
    }

    public Builder databaseManagerComponent(DatabaseManagerComponent databaseManagerComponent) {
      this.databaseManagerComponent = Preconditions.checkNotNull(databaseManagerComponent);
      return this;
    }
  }
}
