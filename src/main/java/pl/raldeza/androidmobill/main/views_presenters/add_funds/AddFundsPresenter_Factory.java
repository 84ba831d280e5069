/*
 * Builds presenters for injection from a provider of the fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddFundsPresenter_Factory implements Factory<AddFundsPresenter> {
  private final Provider<AddFundsFragment> addFundsFragmentProvider;

  public AddFundsPresenter_Factory(Provider<AddFundsFragment> addFundsFragmentProvider) {
    this.addFundsFragmentProvider = addFundsFragmentProvider;
  }

  @Override
  public AddFundsPresenter get() {
    // Each call constructs a new presenter, which also creates its use case and registers itself
    // with the payment manager.
    return new AddFundsPresenter(addFundsFragmentProvider.get());
  }

  public static Factory<AddFundsPresenter> create(Provider<AddFundsFragment> addFundsFragmentProvider) {
    return new AddFundsPresenter_Factory(addFundsFragmentProvider);
  }
}
