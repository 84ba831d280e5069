/*
 * Dagger module that hands the fragment passed to its constructor to the object graph, so the
 * presenter's @Inject constructor can receive that same instance.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import dagger.Module;
import dagger.Provides;

@Module
public class TravelPlanningMapPresenterModule {

    private TravelPlanningMapFragment travelPlanningMapFragment;

    public TravelPlanningMapPresenterModule(TravelPlanningMapFragment travelPlanningMapFragment) {
        this.travelPlanningMapFragment = travelPlanningMapFragment;
    }

    @Provides
    TravelPlanningMapFragment provideTravelPlanningMapFragment() {
        return travelPlanningMapFragment;
    }
}
