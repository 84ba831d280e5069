/*
 * Builds a new EditCarPresenter on every get, passing it the fragment from the given provider;
 * create is the static entry point the component uses.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditCarPresenter_Factory implements Factory<EditCarPresenter> {
  private final Provider<EditCarFragment> editCarFragmentProvider;

  public EditCarPresenter_Factory(Provider<EditCarFragment> editCarFragmentProvider) {
    this.editCarFragmentProvider = editCarFragmentProvider;
  }

  @Override
  public EditCarPresenter get() {
    // Nothing is cached here: two calls to get return two presenters that share one fragment.
    return new EditCarPresenter(editCarFragmentProvider.get());
  }

  public static Factory<EditCarPresenter> create(Provider<EditCarFragment> editCarFragmentProvider) {
    return new EditCarPresenter_Factory(editCarFragmentProvider);
  }
}
