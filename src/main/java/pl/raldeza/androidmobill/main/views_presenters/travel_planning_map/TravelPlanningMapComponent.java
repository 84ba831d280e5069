/*
 * Dagger component interface whose inject method fills a map fragment's @Inject fields from the
 * presenter module, within the fragment scope.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@Component(modules = TravelPlanningMapPresenterModule.class)
@FragmentScoped
public interface TravelPlanningMapComponent {

    void inject(TravelPlanningMapFragment travelPlanningMapFragment);

}
