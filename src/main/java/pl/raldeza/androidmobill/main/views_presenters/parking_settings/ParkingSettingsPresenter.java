/*
 * Presenter for the parking settings screen; it keeps the fragment it was built for, and start
 * does nothing.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import javax.inject.Inject;

public class ParkingSettingsPresenter implements ParkingSettingsContract.Presenter{

    private ParkingSettingsFragment parkingSettingsFragment;

    /**
     * Constructor injection lets ParkingSettingsPresenter_Factory supply the module-provided
     * fragment.
     */
    @Inject
    public ParkingSettingsPresenter(ParkingSettingsFragment parkingSettingsFragment){
        this.parkingSettingsFragment = parkingSettingsFragment;
    }

    @Override
    public void start() {

    }
}
