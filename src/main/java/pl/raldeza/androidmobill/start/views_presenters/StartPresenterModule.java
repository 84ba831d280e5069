/*
 * Supplies the activity passed to its constructor to the dependency graph, so the presenter is
 * built with the same activity that is being injected.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import dagger.Module;
import dagger.Provides;

@Module
public class StartPresenterModule {

    private final StartActivity startActivity;

    public StartPresenterModule(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

    @Provides
    StartActivity provideStartActivity() {
        return startActivity;
    }
}
