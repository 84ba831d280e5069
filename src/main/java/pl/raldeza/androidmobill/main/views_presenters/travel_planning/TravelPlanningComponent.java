/*
 * Fragment-scoped injector that uses TravelPlanningPresenterModule to fill the presenter field of
 * a TravelPlanningFragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = TravelPlanningPresenterModule.class)
public interface TravelPlanningComponent {
    void inject(TravelPlanningFragment travelPlanningFragment);
}
