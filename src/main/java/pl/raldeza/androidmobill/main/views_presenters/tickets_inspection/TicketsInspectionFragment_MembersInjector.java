/*
 * Sets the fragment's presenter and database manager fields from two providers. Each injection
 * calls each provider once, so the fields get whatever the providers return at that moment. The
 * static methods set one field each.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public final class TicketsInspectionFragment_MembersInjector
    implements MembersInjector<TicketsInspectionFragment> {
  private final Provider<TicketsInspectionPresenter> ticketsInspectionPresenterProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public TicketsInspectionFragment_MembersInjector(
      Provider<TicketsInspectionPresenter> ticketsInspectionPresenterProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.ticketsInspectionPresenterProvider = ticketsInspectionPresenterProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<TicketsInspectionFragment> create(
      Provider<TicketsInspectionPresenter> ticketsInspectionPresenterProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new TicketsInspectionFragment_MembersInjector(
        ticketsInspectionPresenterProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(TicketsInspectionFragment instance) {
    // A null fragment fails here with a message, before either provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This provider builds a new presenter on every call, so each injection gets its own instance.
    instance.ticketsInspectionPresenter = ticketsInspectionPresenterProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  /**
   * Sets only the presenter and skips the null check that injectMembers makes.
   */
  public static void injectTicketsInspectionPresenter(
      TicketsInspectionFragment instance,
      Provider<TicketsInspectionPresenter> ticketsInspectionPresenterProvider) {
    instance.ticketsInspectionPresenter = ticketsInspectionPresenterProvider.get();
  }

  public static void injectDatabaseManager(
      TicketsInspectionFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
