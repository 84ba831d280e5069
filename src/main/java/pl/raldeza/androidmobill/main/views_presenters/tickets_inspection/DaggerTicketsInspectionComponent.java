/*
 * Builds the object graph that fills the presenter and database manager fields of the tickets
 * inspection fragment. The builder must get both the presenter module and the database manager
 * component before build, or build throws. initialize chains the providers: the module returns the
 * fragment, the presenter factory wraps that fragment, and an anonymous factory asks the database
 * component for its manager. inject hands the fragment to the members injector, which calls each
 * provider once per injection.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;

public final class DaggerTicketsInspectionComponent implements TicketsInspectionComponent {
  private Provider<DatabaseManager> exposeDatabaseManagerProvider;

  private Provider<TicketsInspectionFragment> provideTicketsInspectionFragmentProvider;

  private Provider<TicketsInspectionPresenter> ticketsInspectionPresenterProvider;

  private MembersInjector<TicketsInspectionFragment> ticketsInspectionFragmentMembersInjector;

  private DaggerTicketsInspectionComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Each provider is built from the ones assigned before it, so this order of assignments is
    // needed: the members injector at the end takes the presenter and database providers as
    // arguments.
    this.provideTicketsInspectionFragmentProvider =
        TicketsInspectionPresenterModule_ProvideTicketsInspectionFragmentFactory.create(
            builder.ticketsInspectionPresenterModule);

    this.ticketsInspectionPresenterProvider =
        TicketsInspectionPresenter_Factory.create(provideTicketsInspectionFragmentProvider);

    // The component reference is read from the builder once, here, but exposeDatabaseManager is
    // called again on every get, and a null result throws instead of being injected.
    this.exposeDatabaseManagerProvider =
        new Factory<DatabaseManager>() {
          private final DatabaseManagerComponent databaseManagerComponent =
              builder.databaseManagerComponent;

          @Override
          public DatabaseManager get() {
            return Preconditions.checkNotNull(
                databaseManagerComponent.exposeDatabaseManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both providers passed here must already be assigned; if either were still null,
    // injectMembers would fail on its first call.
    this.ticketsInspectionFragmentMembersInjector =
        TicketsInspectionFragment_MembersInjector.create(
            ticketsInspectionPresenterProvider, exposeDatabaseManagerProvider);
  }

  @Override
  public void inject(TicketsInspectionFragment fragment) {
    ticketsInspectionFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private TicketsInspectionPresenterModule ticketsInspectionPresenterModule;

    private DatabaseManagerComponent databaseManagerComponent;

    private Builder() {}

    public TicketsInspectionComponent build() {
      // Both dependencies are required because the component has no way to create them itself; the
      // error message names the missing class.
      if (ticketsInspectionPresenterModule == null) {
        throw new IllegalStateException(
            TicketsInspectionPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (databaseManagerComponent == null) {
        throw new IllegalStateException(
            DatabaseManagerComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerTicketsInspectionComponent(this);
    }

    public Builder ticketsInspectionPresenterModule(
        TicketsInspectionPresenterModule ticketsInspectionPresenterModule) {
      // A null argument fails here at the setter rather than later at build.
      this.ticketsInspectionPresenterModule =
          Preconditions.checkNotNull(ticketsInspectionPresenterModule);
      return this;
    }

    public Builder databaseManagerComponent(DatabaseManagerComponent databaseManagerComponent) {
      this.databaseManagerComponent = Preconditions.checkNotNull(databaseManagerComponent);
      return this;
    }
  }
}
