/*
 * Declares the injector for the start activity, built from StartPresenterModule and marked
 * FragmentScoped.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = StartPresenterModule.class)
public interface StartComponent {
    void inject(StartActivity startActivity);
}
