/*
 * Fragment-scoped component that fills a ParkingAlarmSettingsFragment's presenter field, taking
 * the fragment from ParkingAlarmSettingsPresenterModule.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = ParkingAlarmSettingsPresenterModule.class)
public interface ParkingAlarmSettingsComponent {
    void inject(ParkingAlarmSettingsFragment parkingAlarmSettingsFragment);
}
