/*
 * Wires the parking settings fragment to its presenter: the builder takes a
 * ParkingSettingsPresenterModule, initialize chains a fragment provider from that module into a
 * presenter factory and then into a members injector, and inject hands a fragment to that
 * injector. The module must be set before build, so the chain always has a source for the
 * fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerParkingSettingsComponent implements ParkingSettingsComponent{
  private Provider<ParkingSettingsFragment> provideParkingSettingsFragmentProvider;

  private Provider<ParkingSettingsPresenter> parkingSettingsPresenterProvider;

  private MembersInjector<ParkingSettingsFragment> parkingSettingsFragmentMembersInjector;

  private DaggerParkingSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters because each provider is built from the previous one; none is wrapped in a
   * caching provider here, so every inject call constructs a new presenter.
   */
  private void initialize(final Builder builder) {

    this.provideParkingSettingsFragmentProvider =
        ParkingSettingsPresenterModule_ProvideParkingSettingsFragmentFactory.create(
            builder.parkingSettingsPresenterModule);

    this.parkingSettingsPresenterProvider =
        ParkingSettingsPresenter_Factory.create(provideParkingSettingsFragmentProvider);

    this.parkingSettingsFragmentMembersInjector =
        ParkingSettingsFragment_MembersInjector.create(parkingSettingsPresenterProvider);
  }

  @Override
  public void inject(ParkingSettingsFragment parkingSettingsFragment) {
    parkingSettingsFragmentMembersInjector.injectMembers(parkingSettingsFragment);
  }

  public static final class Builder {
    private ParkingSettingsPresenterModule parkingSettingsPresenterModule;

    private Builder() {}

    public ParkingSettingsComponent build() {
      // A missing module fails at build time rather than later as a null inside the provider
      // chain.
      if (parkingSettingsPresenterModule == null) {
        throw new IllegalStateException(ParkingSettingsPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerParkingSettingsComponent(this);
    }

    public Builder parkingSettingsPresenterModule(ParkingSettingsPresenterModule parkingSettingsPresenterModule) {
      this.parkingSettingsPresenterModule = Preconditions.checkNotNull(parkingSettingsPresenterModule);
      return this;
    }
  }
}
