/*
 * Implements BackendRailsAndSQLiteComponent from two modules. The builder collects a
 * BackendRailsModule and a DatabaseManagerModule, initialize wraps each module's factory in a
 * caching provider, and the two use-case injectors draw on those providers. A Retrofit and a
 * DatabaseManager are each created at most once per component instance, on first use.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerModule;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerModule_ProvideDatabaseManagerFactory;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.GetSoldTicketsAndSaveToDatabase;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.GetSoldTicketsAndSaveToDatabase_MembersInjector;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.SaveTicketToDatabase;
import pl.raldeza.androidmobill.main.use_cases.sold_tickets.SaveTicketToDatabase_MembersInjector;

import retrofit2.Retrofit;

public final class DaggerBackendRailsAndSQLiteComponent implements BackendRailsAndSQLiteComponent {
  /**
   * This Retrofit comes from BackendRailsModule, the same module DaggerBackendRailsComponent uses,
   * but its cache is separate from the one in that component.
   */
  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<DatabaseManager> provideDatabaseManagerProvider;

  private MembersInjector<GetSoldTicketsAndSaveToDatabase> getSoldTicketsAndSaveToDatabaseMembersInjector;

  private MembersInjector<SaveTicketToDatabase> saveTicketToDatabaseMembersInjector;

  private DaggerBackendRailsAndSQLiteComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  public static BackendRailsAndSQLiteComponent create() {
    return builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideRetrofitProvider =
        DoubleCheck.provider(BackendRailsModule_ProvideRetrofitFactory.create(builder.backendRailsModule));

    this.provideDatabaseManagerProvider =
        DoubleCheck.provider(
            DatabaseManagerModule_ProvideDatabaseManagerFactory.create(builder.databaseManagerModule));

    // This injector needs both providers, so both must already be assigned above; the saving use
    // case below needs only the database provider.
    this.getSoldTicketsAndSaveToDatabaseMembersInjector =
        GetSoldTicketsAndSaveToDatabase_MembersInjector.create(
            provideRetrofitProvider, provideDatabaseManagerProvider);

    // For example, if only SaveTicketToDatabase is ever injected, the Retrofit factory is never
    // called, because only provideDatabaseManagerProvider is read.
    this.saveTicketToDatabaseMembersInjector =
        SaveTicketToDatabase_MembersInjector.create(provideDatabaseManagerProvider);
  }

  @Override
  public void inject(GetSoldTicketsAndSaveToDatabase useCase) {
    getSoldTicketsAndSaveToDatabaseMembersInjector.injectMembers(useCase);
  }

  @Override
  public void inject(SaveTicketToDatabase useCase) {
    saveTicketToDatabaseMembersInjector.injectMembers(useCase);
  }

  public static final class Builder {
    private BackendRailsModule backendRailsModule;

    private DatabaseManagerModule databaseManagerModule;

    private Builder() {}

    /**
     * Each missing module is defaulted on its own, so a caller may supply one module, both or
     * neither before building.
     */
    public BackendRailsAndSQLiteComponent build() {
      if (backendRailsModule == null) {
       this.backendRailsModule = new BackendRailsModule();
      }
      if (databaseManagerModule == null) {
       this.databaseManagerModule = new DatabaseManagerModule();
      }
      return new DaggerBackendRailsAndSQLiteComponent(this);
    }

    public Builder backendRailsModule(BackendRailsModule backendRailsModule) {
      this.backendRailsModule = Preconditions.checkNotNull(backendRailsModule);
      return this;
    }

    /**
     * As with backendRailsModule, a null argument throws here rather than falling back to the
     * default.
     */
    public Builder databaseManagerModule(DatabaseManagerModule databaseManagerModule) {
      this.databaseManagerModule = Preconditions.checkNotNull(databaseManagerModule);
      return this;
    }
  }
}
