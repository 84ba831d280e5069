/*
 * Provider that constructs a new AddCarPresenter on every get call, using the fragment from the
 * fragment provider. DaggerAddCarComponent places it between the module factory and the members
 * injector.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddCarPresenter_Factory implements Factory<AddCarPresenter> {
  private final Provider<AddCarFragment> addCarFragmentProvider;

  public AddCarPresenter_Factory(Provider<AddCarFragment> addCarFragmentProvider) {
    this.addCarFragmentProvider = addCarFragmentProvider;
  }

  @Override
  public AddCarPresenter get() {
    return new AddCarPresenter(addCarFragmentProvider.get());
  }

  public static Factory<AddCarPresenter> create(Provider<AddCarFragment> addCarFragmentProvider) {
    return new AddCarPresenter_Factory(addCarFragmentProvider);
  }
}
