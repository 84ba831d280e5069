/*
 * Dagger component that injects a MainNavActivity using bindings from MainNavPresenterModule.
 * DaggerMainNavComponent implements it.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = MainNavPresenterModule.class)
public interface MainNavComponent {
    void inject(MainNavActivity activity);
}
