/*
 * Sets AddCarFragment's presenter field from a provider; DaggerAddCarComponent.inject calls
 * injectMembers. Each call asks the provider again, and in the component's chain that creates a
 * new AddCarPresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddCarFragment_MembersInjector
    implements MembersInjector<AddCarFragment> {
  private final Provider<AddCarPresenter> addCarPresenterProvider;

  public AddCarFragment_MembersInjector(Provider<AddCarPresenter> addCarPresenterProvider) {
    this.addCarPresenterProvider = addCarPresenterProvider;
  }

  public static MembersInjector<AddCarFragment> create(
      Provider<AddCarPresenter> addCarPresenterProvider) {
    return new AddCarFragment_MembersInjector(addCarPresenterProvider);
  }

  @Override
  public void injectMembers(AddCarFragment instance) {
    // A null fragment is rejected with a NullPointerException instead of failing at the field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.addCarPresenter = addCarPresenterProvider.get();
  }

  /**
   * Static form that sets the same field from a provider passed in.
   */
  public static void injectAddCarPresenter(
      AddCarFragment instance, Provider<AddCarPresenter> addCarPresenterProvider) {
    instance.addCarPresenter = addCarPresenterProvider.get();
  }
}
