/*
 * Wires the cash-amount parking fragment to its presenter. The builder takes a
 * ParkingTimerOnCashAmountPresenterModule, and build creates the component. initialize then chains
 * three objects: the module supplies the fragment, the presenter factory takes that fragment
 * provider, and the members injector takes the presenter provider. inject fills the fragment's
 * @Inject presenter field through that injector. The module must be set before build, and each
 * component builds this chain once in its constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerParkingTimerOnCashAmountComponent implements ParkingTimerOnCashAmountComponent {
  private Provider<ParkingTimerOnCashAmountFragment> provideParkingTimerOnCashAmountFragmentProvider;

  private Provider<ParkingTimerOnCashAmountPresenter> parkingTimerOnCashAmountPresenterProvider;

  private MembersInjector<ParkingTimerOnCashAmountFragment>
      parkingTimerOnCashAmountFragmentMembersInjector;

  private DaggerParkingTimerOnCashAmountComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each provider is passed to the next, so the fragment provider must exist
   * before the presenter factory, and the presenter factory before the members injector.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideParkingTimerOnCashAmountFragmentProvider =
        ParkingTimerOnCashAmountPresenterModule_ProvideParkingTimerOnCashAmountFragmentFactory.create(
            builder.parkingTimerOnCashAmountPresenterModule);

    this.parkingTimerOnCashAmountPresenterProvider =
        ParkingTimerOnCashAmountPresenter_Factory.create(
            provideParkingTimerOnCashAmountFragmentProvider);

    this.parkingTimerOnCashAmountFragmentMembersInjector =
        ParkingTimerOnCashAmountFragment_MembersInjector.create(
            parkingTimerOnCashAmountPresenterProvider);
  }

  @Override
  public void inject(ParkingTimerOnCashAmountFragment parkingTimerOnCashAmountFragment) {
    parkingTimerOnCashAmountFragmentMembersInjector.injectMembers(parkingTimerOnCashAmountFragment);
  }

  public static final class Builder {
    private ParkingTimerOnCashAmountPresenterModule parkingTimerOnCashAmountPresenterModule;

    private Builder() {}

    /**
     * Fails with an IllegalStateException naming the module class when no module was set, so a
     * component never exists without its fragment source.
     */
    public ParkingTimerOnCashAmountComponent build() {
      if (parkingTimerOnCashAmountPresenterModule == null) {
        throw new IllegalStateException(
            ParkingTimerOnCashAmountPresenterModule.class.getCanonicalName()
                + " must be set");
      }
      return new DaggerParkingTimerOnCashAmountComponent(this);
    }

    /**
     * Rejects a null module through Preconditions.checkNotNull and returns the builder for
     * chaining.
     */
    public Builder parkingTimerOnCashAmountPresenterModule(
        ParkingTimerOnCashAmountPresenterModule parkingTimerOnCashAmountPresenterModule) {
      this.parkingTimerOnCashAmountPresenterModule =
          Preconditions.checkNotNull(parkingTimerOnCashAmountPresenterModule);
      return this;
    }
  }
}
