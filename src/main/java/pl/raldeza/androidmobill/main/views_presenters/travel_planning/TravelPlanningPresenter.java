/*
 * Holds the TravelPlanningFragment supplied through its injected constructor; start has an empty
 * body, so the presenter does no work.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import javax.inject.Inject;

public class TravelPlanningPresenter implements TravelPlanningContract.Presenter {

    private TravelPlanningFragment travelPlanningFragment;

    @Inject
    public TravelPlanningPresenter(TravelPlanningFragment travelPlanningFragment) {
        this.travelPlanningFragment = travelPlanningFragment;
    }

    @Override
    public void start() {
    }
}
