/*
 * Assigns the fragment's presenter field from a provider, asking the provider for one presenter
 * per injection.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddFundsFragment_MembersInjector implements MembersInjector<AddFundsFragment> {
  private final Provider<AddFundsPresenter> addFundsPresenterProvider;

  public AddFundsFragment_MembersInjector(Provider<AddFundsPresenter> addFundsPresenterProvider) {
    this.addFundsPresenterProvider = addFundsPresenterProvider;
  }

  public static MembersInjector<AddFundsFragment> create(
      Provider<AddFundsPresenter> addFundsPresenterProvider) {
    return new AddFundsFragment_MembersInjector(addFundsPresenterProvider);
  }

  @Override
  public void injectMembers(AddFundsFragment instance) {
    // A null fragment is rejected with a NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.addFundsPresenter = addFundsPresenterProvider.get();
  }

  /**
   * Static form of the same assignment; it does not check the fragment for null.
   */
  public static void injectAddFundsPresenter(
      AddFundsFragment instance, Provider<AddFundsPresenter> addFundsPresenterProvider) {
    instance.addFundsPresenter = addFundsPresenterProvider.get();
  }
}
