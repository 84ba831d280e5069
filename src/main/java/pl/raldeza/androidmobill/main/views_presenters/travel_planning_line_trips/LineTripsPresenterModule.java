/*
 * Dagger module that stores the fragment given at construction and provides it. The presenter's
 * @Inject constructor therefore receives the same fragment that requested injection.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import dagger.Provides;

@dagger.Module
class LineTripsPresenterModule {
    private LineTripsFragment lineTripsFragment;

    LineTripsPresenterModule(LineTripsFragment lineTripsFragment) {
        this.lineTripsFragment = lineTripsFragment;
    }

    @Provides
    LineTripsFragment provideLineSearchFragment() {
        return lineTripsFragment;
    }
}
