/*
 * Declares the injector for RegulationsFragment, combining the module that supplies the fragment
 * with the database manager exposed by DatabaseManagerComponent.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import dagger.Component;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;
import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(dependencies = DatabaseManagerComponent.class,
        modules = RegulationsPresenterModule.class)
public interface RegulationsComponent {

    void inject(RegulationsFragment regulationsFragment);

}
