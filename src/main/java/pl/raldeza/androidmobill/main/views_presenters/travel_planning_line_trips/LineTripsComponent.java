/*
 * Dagger component that takes the fragment from LineTripsPresenterModule and fills in its injected
 * presenter field.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@Component(modules =  LineTripsPresenterModule.class)
@FragmentScoped
interface LineTripsComponent {
    void inject(LineTripsFragment lineSearchFragment);
}
