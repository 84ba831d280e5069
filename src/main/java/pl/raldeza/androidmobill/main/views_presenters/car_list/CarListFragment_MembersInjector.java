/*
 * Fills CarListFragment's two injected fields from providers, calling get on each one every time
 * it injects. DaggerCarListComponent creates it with the presenter and database providers and
 * calls injectMembers from inject. The static helpers each set one field.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;

public final class CarListFragment_MembersInjector implements MembersInjector<CarListFragment> {
  private final Provider<CarListPresenter> carListPresenterProvider;

  private final Provider<DatabaseManager> databaseManagerProvider;

  public CarListFragment_MembersInjector(
      Provider<CarListPresenter> carListPresenterProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    this.carListPresenterProvider = carListPresenterProvider;
    this.databaseManagerProvider = databaseManagerProvider;
  }

  public static MembersInjector<CarListFragment> create(
      Provider<CarListPresenter> carListPresenterProvider,
      Provider<DatabaseManager> databaseManagerProvider) {
    return new CarListFragment_MembersInjector(carListPresenterProvider, databaseManagerProvider);
  }

  @Override
  public void injectMembers(CarListFragment instance) {
    // A null fragment is rejected before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // As wired in DaggerCarListComponent, this provider builds a new CarListPresenter on each
    // call, so every injection gets its own presenter.
    instance.carListPresenter = carListPresenterProvider.get();
    instance.databaseManager = databaseManagerProvider.get();
  }

  public static void injectCarListPresenter(
      CarListFragment instance, Provider<CarListPresenter> carListPresenterProvider) {
    instance.carListPresenter = carListPresenterProvider.get();
  }

  public static void injectDatabaseManager(
      CarListFragment instance, Provider<DatabaseManager> databaseManagerProvider) {
    instance.databaseManager = databaseManagerProvider.get();
  }
}
