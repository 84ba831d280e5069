/*
 * Dagger component that injects only the geocoding use case, using bindings from
 * BackendWinixOtpModule.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.main.use_cases.route_planner.GetGeocode;

@Singleton
@Component(modules = {BackendWinixOtpModule.class})
public interface BackendWinixOtpComponent {
    void inject(GetGeocode useCase);
}
