/*
 * Empty view and presenter contracts for the map screen; Presenter only inherits what
 * BasePresenter declares.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_map;

import pl.raldeza.androidmobill.BasePresenter;

@SuppressWarnings("EmptyMethod")
public class TravelPlanningMapContract {

    //view
    interface View{

    }

    //Presenter
    interface Presenter extends BasePresenter {

    }
}
