/*
 * Sets the fragment's package-visible editCarPresenter field from a presenter provider.
 * injectMembers rejects a null fragment and otherwise takes one presenter from the provider per
 * call. The static injectEditCarPresenter makes the same assignment without the null check.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditCarFragment_MembersInjector implements MembersInjector<EditCarFragment> {
  private final Provider<EditCarPresenter> editCarPresenterProvider;

  public EditCarFragment_MembersInjector(Provider<EditCarPresenter> editCarPresenterProvider) {
    this.editCarPresenterProvider = editCarPresenterProvider;
  }

  public static MembersInjector<EditCarFragment> create(Provider<EditCarPresenter>
      editCarPresenterProvider) {
    return new EditCarFragment_MembersInjector(editCarPresenterProvider);
  }

  @Override
  public void injectMembers(EditCarFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is package-private, which is why this injector lives in the same package.
    instance.editCarPresenter = editCarPresenterProvider.get();
  }

  public static void injectEditCarPresenter(EditCarFragment instance,
      Provider<EditCarPresenter> editCarPresenterProvider) {
    instance.editCarPresenter = editCarPresenterProvider.get();
  }
}
