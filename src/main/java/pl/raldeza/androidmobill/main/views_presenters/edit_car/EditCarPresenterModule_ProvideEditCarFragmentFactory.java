/*
 * Provider that returns the fragment held by an EditCarPresenterModule and throws
 * NullPointerException if the module returns null.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditCarPresenterModule_ProvideEditCarFragmentFactory implements
    Factory<EditCarFragment> {
  private final EditCarPresenterModule module;

  public EditCarPresenterModule_ProvideEditCarFragmentFactory(EditCarPresenterModule module) {
    this.module = module;
  }

  @Override
  public EditCarFragment get() {
    // The module is asked on each get, and it always returns the same field, so every presenter
    // built receives one shared fragment instance.
    return Preconditions.checkNotNull(
        module.provideEditCarFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EditCarFragment> create(EditCarPresenterModule module) {
    return new EditCarPresenterModule_ProvideEditCarFragmentFactory(module);
  }
}
