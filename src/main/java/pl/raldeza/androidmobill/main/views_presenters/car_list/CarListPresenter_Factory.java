/*
 * Builds a new CarListPresenter on every get call and passes it the fragment from the supplied
 * provider. Nothing is cached, so repeated injections get separate presenters.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CarListPresenter_Factory implements Factory<CarListPresenter> {
  private final Provider<CarListFragment> carListFragmentProvider;

  public CarListPresenter_Factory(Provider<CarListFragment> carListFragmentProvider) {
    this.carListFragmentProvider = carListFragmentProvider;
  }

  @Override
  public CarListPresenter get() {
    return new CarListPresenter(carListFragmentProvider.get());
  }

  public static Factory<CarListPresenter> create(Provider<CarListFragment> carListFragmentProvider) {
    return new CarListPresenter_Factory(carListFragmentProvider);
  }
}
