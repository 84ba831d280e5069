/*
 * Builds the object graph that gives a ParkingAlarmSettingsFragment its presenter. The Builder
 * must receive a ParkingAlarmSettingsPresenterModule before build() is called. initialize then
 * chains three providers: the module's fragment factory feeds the presenter factory, and that
 * feeds the members injector used by inject. Nothing here caches the presenter, so each inject
 * call goes back through the presenter factory for a new instance.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerParkingAlarmSettingsComponent implements ParkingAlarmSettingsComponent {
  private MembersInjector<ParkingAlarmSettingsFragment>
      parkingAlarmSettingsFragmentMembersInjector;

  private Provider<ParkingAlarmSettingsFragment>
      provideParkingAlarmSettingsFragmentProvider;

  private Provider<ParkingAlarmSettingsPresenter> parkingAlarmSettingsPresenterProvider;

  private DaggerParkingAlarmSettingsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Order matters because each provider is built from the one assigned before it; reordering
    // these assignments would hand a null provider to the later factory.
    this.provideParkingAlarmSettingsFragmentProvider =
        ParkingAlarmSettingsPresenterModule_ProvideParkingAlarmSettingsFragmentFactory.create(
            builder.parkingAlarmSettingsPresenterModule);

    this.parkingAlarmSettingsPresenterProvider =
        ParkingAlarmSettingsPresenter_Factory.create(
            provideParkingAlarmSettingsFragmentProvider);

    this.parkingAlarmSettingsFragmentMembersInjector =
        ParkingAlarmSettingsFragment_MembersInjector.create(parkingAlarmSettingsPresenterProvider);
  }

  @Override
  public void inject(ParkingAlarmSettingsFragment parkingAlarmSettingsFragment) {
    parkingAlarmSettingsFragmentMembersInjector.injectMembers(parkingAlarmSettingsFragment);
  }

  public static final class Builder {
    private ParkingAlarmSettingsPresenterModule parkingAlarmSettingsPresenterModule;

    private Builder() {}

    public ParkingAlarmSettingsComponent build() {
      // build() fails fast when no module was supplied, since the fragment provider has no other
      // source.
      if (parkingAlarmSettingsPresenterModule == null) {
        throw new IllegalStateException(
            ParkingAlarmSettingsPresenterModule.class.getCanonicalName()
                + " must be set");
      }
      return new DaggerParkingAlarmSettingsComponent(this);
    }

    public Builder parkingAlarmSettingsPresenterModule(
        ParkingAlarmSettingsPresenterModule parkingAlarmSettingsPresenterModule) {
      this.parkingAlarmSettingsPresenterModule = Preconditions.checkNotNull(parkingAlarmSettingsPresenterModule);
      return this;
    }
  }
}
