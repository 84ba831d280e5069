/*
 * Returns the module's fragment each time get is called. A null value throws NullPointerException,
 * because the provides method is not marked nullable. DaggerCarListComponent uses this factory as
 * its fragment provider.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CarListPresenterModule_ProvideCarListFragmentFactory
    implements Factory<CarListFragment> {
  private final CarListPresenterModule module;

  public CarListPresenterModule_ProvideCarListFragmentFactory(CarListPresenterModule module) {
    this.module = module;
  }

  @Override
  public CarListFragment get() {
    return Preconditions.checkNotNull(
        module.provideCarListFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CarListFragment> create(CarListPresenterModule module) {
    return new CarListPresenterModule_ProvideCarListFragmentFactory(module);
  }
}
