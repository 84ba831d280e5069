/*
 * Keeps the fragment passed to its injected constructor; start() has an empty body, and nothing in
 * the class reads the stored fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import javax.inject.Inject;

public class ParkingAlarmSettingsPresenter implements ParkingAlarmSettingsContract.Presenter {
    private ParkingAlarmSettingsFragment parkingAlarmSettingsFragment;

    @Inject
    public ParkingAlarmSettingsPresenter(ParkingAlarmSettingsFragment parkingAlarmSettingsFragment) {
        this.parkingAlarmSettingsFragment = parkingAlarmSettingsFragment;
    }

    @Override
    public void start() {

    }
}
