/*
 * Wires RegulationsFragment's dependencies from two inputs: a RegulationsPresenterModule holding
 * the fragment, and a DatabaseManagerComponent supplying the database manager. The Builder needs
 * both before build(), which passes itself to the private constructor. initialize() then chains
 * the providers: the fragment provider feeds the presenter factory, and the presenter and database
 * providers feed the members injector. inject() only delegates to that injector, so each call
 * builds a fresh presenter and asks the component again for the database manager.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;

public final class DaggerRegulationsComponent implements RegulationsComponent {
  private Provider<RegulationsFragment> provideRegulationsFragmentProvider;

  private Provider<RegulationsPresenter> regulationsPresenterProvider;

  private Provider<DatabaseManager> exposeDatabaseManagerProvider;

  private MembersInjector<RegulationsFragment> regulationsFragmentMembersInjector;

  private DaggerRegulationsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.provideRegulationsFragmentProvider =
        RegulationsPresenterModule_ProvideRegulationsFragmentFactory.create(
            builder.regulationsPresenterModule);

    this.regulationsPresenterProvider =
        RegulationsPresenter_Factory.create(provideRegulationsFragmentProvider);

    // Copies the component out of the builder into the anonymous factory once. get() then
    // delegates to it on every call and throws if it returns null.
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

    // Must come last, because it reads the two providers assigned above; moved earlier, it would
    // receive null providers.
    this.regulationsFragmentMembersInjector =
        RegulationsFragment_MembersInjector.create(
            regulationsPresenterProvider, exposeDatabaseManagerProvider);
  }

  @Override
  public void inject(RegulationsFragment regulationsFragment) {
    regulationsFragmentMembersInjector.injectMembers(regulationsFragment);
  }

  public static final class Builder {
    private RegulationsPresenterModule regulationsPresenterModule;

    private DatabaseManagerComponent databaseManagerComponent;

    private Builder() {}

    /**
     * Fails fast with an IllegalStateException naming the missing type, because initialize() reads
     * both fields without checking them.
     */
    public RegulationsComponent build() {
      if (regulationsPresenterModule == null) {
        throw new IllegalStateException(
            RegulationsPresenterModule.class.getCanonicalName() + " must be set");
      }
      if (databaseManagerComponent == null) {
        throw new IllegalStateException(
            DatabaseManagerComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRegulationsComponent(this);
    }

    public Builder regulationsPresenterModule(
        RegulationsPresenterModule regulationsPresenterModule) {
      // A null argument fails here with a NullPointerException rather than later in build(); the
      // same holds for the other setter.
      this.regulationsPresenterModule = Preconditions.checkNotNull(regulationsPresenterModule);
      return this;
    }

    public Builder databaseManagerComponent(
        DatabaseManagerComponent databaseManagerComponent) {
      this.databaseManagerComponent = Preconditions.checkNotNull(databaseManagerComponent);
      return this;
    }
  }
}
