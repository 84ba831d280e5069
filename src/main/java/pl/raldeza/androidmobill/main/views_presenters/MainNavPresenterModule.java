/*
 * Dagger module that keeps the activity given to its constructor. It returns that same instance
 * each time a MainNavActivity is requested.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import dagger.Module;
import dagger.Provides;

@Module
public class MainNavPresenterModule {
    private final MainNavActivity mainNavActivity;

    public MainNavPresenterModule(MainNavActivity mainNavActivity) {
        this.mainNavActivity = mainNavActivity;
    }

    @Provides
    MainNavActivity provideMainNavActivity() {
        return mainNavActivity;
    }

}
