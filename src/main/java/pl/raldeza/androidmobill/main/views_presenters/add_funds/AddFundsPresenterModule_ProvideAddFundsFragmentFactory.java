/*
 * Supplies the fragment held by the presenter module as an injectable dependency.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AddFundsPresenterModule_ProvideAddFundsFragmentFactory implements Factory<AddFundsFragment> {
  private final AddFundsPresenterModule module;

  public AddFundsPresenterModule_ProvideAddFundsFragmentFactory(AddFundsPresenterModule module) {
    this.module = module;
  }

  @Override
  public AddFundsFragment get() {
    // A null fragment from the module fails here with a NullPointerException carrying this message
    // instead of being injected.
    return Preconditions.checkNotNull(
        module.provideAddFundsFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddFundsFragment> create(AddFundsPresenterModule module) {
    return new AddFundsPresenterModule_ProvideAddFundsFragmentFactory(module);
  }
}
