/*
 * Assigns RegulationsFragment's presenter and database manager from two providers. injectMembers
 * rejects a null fragment, then takes one value from each provider. The static helpers each set a
 * single field, drawing a fresh value from the provider they are given.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public final class RegulationsFragment_MembersInjector
    implements MembersInjector<RegulationsFragment> {
  private final Provider<RegulationsPresenter> regulationsPresenterProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public RegulationsFragment_MembersInjector(
      Provider<RegulationsPresenter> regulationsPresenterProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.regulationsPresenterProvider = regulationsPresenterProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<RegulationsFragment> create(
      Provider<RegulationsPresenter> regulationsPresenterProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new RegulationsFragment_MembersInjector(
        regulationsPresenterProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(RegulationsFragment instance) {
    // Throws before calling either provider, so a null fragment causes no presenter to be created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched first, so if its provider throws, databaseManager is left
    // unchanged.
    instance.regulationsPresenter = regulationsPresenterProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectRegulationsPresenter(
      RegulationsFragment instance, Provider<RegulationsPresenter> regulationsPresenterProvider) {
    instance.regulationsPresenter = regulationsPresenterProvider.get();
  }

  public static void injectDatabaseManager(
      RegulationsFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
