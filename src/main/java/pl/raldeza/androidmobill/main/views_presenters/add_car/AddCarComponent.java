/*
 * Dagger component, scoped to one fragment, that fills an AddCarFragment's injected presenter
 * using AddCarPresenterModule.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = AddCarPresenterModule.class)
public interface AddCarComponent {

    void inject(AddCarFragment addCarFragment);

}
