/*
 * Supplies the graph with the exact BottomBarFragment passed to its constructor, so the presenter
 * is built around the fragment that requested injection.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import dagger.Module;
import dagger.Provides;

@Module
public class BottomBarPresenterModule {
    private BottomBarFragment bottomBarFragment;

    public BottomBarPresenterModule(BottomBarFragment bottomBarFragment) {
        this.bottomBarFragment = bottomBarFragment;
    }

    @Provides
    BottomBarFragment provideBottomBarFragment() {
        return this.bottomBarFragment;
    }
}
