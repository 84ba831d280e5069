/*
 * Dagger component that fills the injected members of the four route_planner use cases from the
 * bindings of BackendTripPlannerModule.
 */
package pl.raldeza.androidmobill.global.data.internet;

import dagger.Component;

import javax.inject.Singleton;

import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllLines;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetAllTripsWithStopsAndStopTimes;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanGetTrips;
import pl.raldeza.androidmobill.main.use_cases.route_planner.PlanTrip;

@Singleton
@Component(modules = {BackendTripPlannerModule.class})
public interface BackendTripPlannerComponent {
    void inject(PlanTrip useCase);
    void inject(PlanGetAllLines useCase);
    void inject(PlanGetTrips useCase);
    void inject(PlanGetAllTripsWithStopsAndStopTimes useCase);
}
