/*
 * Declares the fragment-scoped injector that fills a ParkingSettingsFragment's members from
 * ParkingSettingsPresenterModule bindings.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_settings;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = ParkingSettingsPresenterModule.class)
public interface ParkingSettingsComponent {

    void inject(ParkingSettingsFragment parkingSettingsFragment);
}
