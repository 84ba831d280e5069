/*
 * Declares a fragment-scoped component that is fed by the presenter module, and whose inject
 * method fills a fragment's injected fields.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = RegulationsWrapperPresenterModule.class)
public interface RegulationsWrapperComponent {

    void inject(RegulationsWrapperFragment regulationsWrapperFragment);
}
