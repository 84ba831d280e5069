/*
 * Fragment-scoped Dagger graph that creates the car list presenter from CarListPresenterModule,
 * takes the database manager from DatabaseManagerComponent, and injects both into CarListFragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import dagger.Component;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;
import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = {
        CarListPresenterModule.class},
        dependencies = {
                DatabaseManagerComponent.class
        })
public interface CarListComponent {
    void inject(CarListFragment carListFragment);
}
