/*
 * Dagger component that injects one start-flow use case and one main-flow use case from the
 * bindings of BackendRailsModule.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.main.use_cases.ParkCar;
import pl.raldeza.androidmobill.start.use_cases.LogInFacebook;

@Singleton
@Component(modules = {BackendRailsModule.class})
public interface BackendRailsComponent {
    void inject(LogInFacebook useCase);
    void inject(ParkCar parkCar);

}
