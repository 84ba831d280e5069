/*
 * Supplies the fragment from a ParkingTimerOnTimePresenterModule on each get, checking that it is
 * not null; create is the way to build one. ParkingTimerOnTimePresenter_Factory takes a provider
 * of this type.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ParkingTimerOnTimePresenterModule_ProvideParkingTimerOnTimeFragmentFactory implements Factory<ParkingTimerOnTimeFragment> {
  private final ParkingTimerOnTimePresenterModule module;

  public ParkingTimerOnTimePresenterModule_ProvideParkingTimerOnTimeFragmentFactory(ParkingTimerOnTimePresenterModule module) {
    this.module = module;
  }

  @Override
  public ParkingTimerOnTimeFragment get() {
    // A null fragment fails here with a NullPointerException carrying this message, rather than
    // later inside the presenter.
    return Preconditions.checkNotNull(module.provideParkingTimerOnTimeFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParkingTimerOnTimeFragment> create(ParkingTimerOnTimePresenterModule module) {
    return new ParkingTimerOnTimePresenterModule_ProvideParkingTimerOnTimeFragmentFactory(module);
  }
}
