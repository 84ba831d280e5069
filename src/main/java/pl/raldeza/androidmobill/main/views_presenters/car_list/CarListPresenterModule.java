/*
 * Provides the car list fragment it was constructed with to the Dagger graph, so the presenter's
 * constructor can receive that fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import dagger.Module;
import dagger.Provides;

@Module
public class CarListPresenterModule {
    private CarListFragment carListFragment;

    public CarListPresenterModule(CarListFragment carListFragment) {
        this.carListFragment = carListFragment;
    }

    @Provides
    CarListFragment provideCarListFragment() {
        return carListFragment;
    }
}
