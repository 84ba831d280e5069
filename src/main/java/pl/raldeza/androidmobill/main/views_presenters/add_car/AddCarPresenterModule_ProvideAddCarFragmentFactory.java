/*
 * Provider that hands the module's fragment to Dagger. It throws if the module returns null,
 * because the provides method is not marked nullable. DaggerAddCarComponent wraps the builder's
 * module in this factory and passes it on to AddCarPresenter_Factory.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddCarPresenterModule_ProvideAddCarFragmentFactory
    implements Factory<AddCarFragment> {
  private final AddCarPresenterModule module;

  public AddCarPresenterModule_ProvideAddCarFragmentFactory(AddCarPresenterModule module) {
    this.module = module;
  }

  @Override
  public AddCarFragment get() {
    return Preconditions.checkNotNull(
        module.provideAddCarFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddCarFragment> create(AddCarPresenterModule module) {
    return new AddCarPresenterModule_ProvideAddCarFragmentFactory(module);
  }
}
