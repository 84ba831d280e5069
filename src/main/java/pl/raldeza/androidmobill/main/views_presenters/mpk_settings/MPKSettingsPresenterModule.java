/*
 * Dagger module that returns the exact fragment given to its constructor, so the presenter
 * receives the fragment being injected.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import dagger.Module;
import dagger.Provides;

@Module
public class MPKSettingsPresenterModule {
    private MPKSettingsFragment mpkSettingsFragment;

    public MPKSettingsPresenterModule(MPKSettingsFragment mpkSettingsFragment) {
        this.mpkSettingsFragment = mpkSettingsFragment;
    }

    @Provides
    MPKSettingsFragment provideMPKSettingsFragment() {
        return mpkSettingsFragment;
    }
}
