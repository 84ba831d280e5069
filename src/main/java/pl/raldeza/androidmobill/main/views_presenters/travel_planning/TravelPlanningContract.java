/*
 * Pairs an empty View interface with a Presenter that extends BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import pl.raldeza.androidmobill.BasePresenter;

public class TravelPlanningContract {

    interface View {

    }

    interface Presenter extends BasePresenter {

    }
}
