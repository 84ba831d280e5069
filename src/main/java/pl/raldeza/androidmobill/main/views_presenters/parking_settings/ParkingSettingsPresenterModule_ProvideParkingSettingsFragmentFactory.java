/*
 * Adapts ParkingSettingsPresenterModule into a Factory for the fragment binding; get asks the
 * module again on every call.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ParkingSettingsPresenterModule_ProvideParkingSettingsFragmentFactory
    implements Factory<ParkingSettingsFragment> {
  private final ParkingSettingsPresenterModule module;

  public ParkingSettingsPresenterModule_ProvideParkingSettingsFragmentFactory(
      ParkingSettingsPresenterModule module) {
    this.module = module;
  }

  @Override
  public ParkingSettingsFragment get() {
    // A null from the module is rejected with a NullPointerException carrying this message,
    // because the binding is not marked nullable.
    return Preconditions.checkNotNull(
        module.provideParkingSettingsFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ParkingSettingsFragment> create(ParkingSettingsPresenterModule module) {
    return new ParkingSettingsPresenterModule_ProvideParkingSettingsFragmentFactory(module);
  }
}
