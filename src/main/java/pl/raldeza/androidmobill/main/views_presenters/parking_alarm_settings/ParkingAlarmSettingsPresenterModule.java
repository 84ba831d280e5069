/*
 * Hands the component the fragment passed to this module's constructor, the same instance on every
 * call; the calling factory rejects it if it is null.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import dagger.Module;
import dagger.Provides;

@Module
public class ParkingAlarmSettingsPresenterModule {
    private ParkingAlarmSettingsFragment parkingAlarmSettingsFragment;

    public ParkingAlarmSettingsPresenterModule(ParkingAlarmSettingsFragment parkingAlarmSettingsFragment) {
        this.parkingAlarmSettingsFragment = parkingAlarmSettingsFragment;
    }

    @Provides
    ParkingAlarmSettingsFragment provideParkingAlarmSettingsFragment() {
        return parkingAlarmSettingsFragment;
    }
}
