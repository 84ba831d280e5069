/*
 * Dagger module that supplies the fragment passed to its constructor, so AddCarPresenter can be
 * built with a reference back to that fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import dagger.Module;
import dagger.Provides;

@Module
public class AddCarPresenterModule {
    private AddCarFragment addCarFragment;

    public AddCarPresenterModule(AddCarFragment addCarFragment) {
        this.addCarFragment = addCarFragment;
    }

    @Provides
    AddCarFragment provideAddCarFragment() {
        return addCarFragment;
    }
}
