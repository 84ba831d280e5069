/*
 * Wires the add-car injection. The builder takes an AddCarPresenterModule, and initialize chains
 * the module factory, the presenter factory and the members injector, so inject sets the
 * fragment's presenter field. build throws if no module was set, and the builder setter rejects
 * null. The providers are not wrapped in any caching, so each inject call creates a new presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAddCarComponent implements AddCarComponent {
  private Provider<AddCarFragment> provideAddCarFragmentProvider;

  private Provider<AddCarPresenter> addCarPresenterProvider;

  private MembersInjector<AddCarFragment> addCarFragmentMembersInjector;

  private DaggerAddCarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters because each provider is built from the one created just before it.
   */
  private void initialize(final Builder builder) {

    this.provideAddCarFragmentProvider =
        AddCarPresenterModule_ProvideAddCarFragmentFactory.create(builder.addCarPresenterModule);

    this.addCarPresenterProvider = AddCarPresenter_Factory.create(provideAddCarFragmentProvider);

    this.addCarFragmentMembersInjector =
        AddCarFragment_MembersInjector.create(addCarPresenterProvider);
  }

  @Override
  public void inject(AddCarFragment addCarFragment) {
    addCarFragmentMembersInjector.injectMembers(addCarFragment);
  }

  public static final class Builder {
    private AddCarPresenterModule addCarPresenterModule;

    private Builder() {}

    public AddCarComponent build() {
      if (addCarPresenterModule == null) {
        throw new IllegalStateException(
            AddCarPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddCarComponent(this);
    }

    public Builder addCarPresenterModule(AddCarPresenterModule addCarPresenterModule) {
      this.addCarPresenterModule = Preconditions.checkNotNull(addCarPresenterModule);
      return this;
    }
  }
}
