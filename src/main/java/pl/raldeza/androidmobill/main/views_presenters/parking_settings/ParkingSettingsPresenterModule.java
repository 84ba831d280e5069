/*
 * Supplies the single ParkingSettingsFragment it was constructed with as a binding, so objects
 * needing that fragment, such as the presenter, receive it.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import dagger.Module;
import dagger.Provides;

@Module
public class ParkingSettingsPresenterModule {
    private ParkingSettingsFragment parkingSettingsFragment;


    public ParkingSettingsPresenterModule(ParkingSettingsFragment parkingSettingsFragment) {
        this.parkingSettingsFragment = parkingSettingsFragment;
    }

    @Provides
    ParkingSettingsFragment provideParkingSettingsFragment() {
        return parkingSettingsFragment;
    }
}
