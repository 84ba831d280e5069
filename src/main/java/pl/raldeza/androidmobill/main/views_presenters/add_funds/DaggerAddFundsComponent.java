/*
 * Wires the add-funds module to the fragment: the module's fragment feeds the presenter factory,
 * which in turn feeds the members injector used by inject. No caching wraps the presenter
 * provider, so each inject call obtains a fresh presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAddFundsComponent implements AddFundsComponent {
  private MembersInjector<AddFundsFragment> addFundsFragmentMembersInjector;

  private Provider<AddFundsFragment> provideAddFundsFragmentProvider;

  private Provider<AddFundsPresenter> addFundsPresenterProvider;

  private DaggerAddFundsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create call takes the provider built on the step before it.
   */
  private void initialize(final Builder builder) {

    this.provideAddFundsFragmentProvider =
        AddFundsPresenterModule_ProvideAddFundsFragmentFactory.create(builder.addFundsPresenterModule);

    this.addFundsPresenterProvider = AddFundsPresenter_Factory.create(provideAddFundsFragmentProvider);

    this.addFundsFragmentMembersInjector =
        AddFundsFragment_MembersInjector.create(addFundsPresenterProvider);
  }

  @Override
  public void inject(AddFundsFragment editTaskFragment) {
    addFundsFragmentMembersInjector.injectMembers(editTaskFragment);
  }

  public static final class Builder {
    private AddFundsPresenterModule addFundsPresenterModule;

    private Builder() {
    }

    public AddFundsComponent build() {
      // build fails with IllegalStateException if the module was never supplied; passing null to
      // the setter fails earlier in checkNotNull.
      if (addFundsPresenterModule == null) {
        throw new IllegalStateException(AddFundsPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddFundsComponent(this);
    }

    public Builder addFundsPresenterModule(AddFundsPresenterModule addFundsPresenterModule) {
      this.addFundsPresenterModule = Preconditions.checkNotNull(addFundsPresenterModule);
      return this;
    }
  }
}
