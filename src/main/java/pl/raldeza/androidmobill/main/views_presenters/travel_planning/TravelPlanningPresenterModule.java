/*
 * Dagger module that hands the TravelPlanningFragment given to its constructor to the object
 * graph, so the presenter receives that same fragment instance.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import dagger.Provides;

@dagger.Module
public class TravelPlanningPresenterModule {
    private TravelPlanningFragment travelPlanningFragment;

    public TravelPlanningPresenterModule(TravelPlanningFragment travelPlanningFragment) {
        this.travelPlanningFragment = travelPlanningFragment;
    }

    @Provides
    TravelPlanningFragment provideTravelPlanningFragment() {
        return travelPlanningFragment;
    }
}
