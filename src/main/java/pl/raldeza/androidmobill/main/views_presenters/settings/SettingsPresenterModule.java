package pl.raldeza.androidmobill.main.views_presenters.settings;

import dagger.Module;
import dagger.Provides;

/**
 * This is a Dagger module. We use this to pass in the View dependency to the
 * {@link SettingsPresenter}.
 */
@Module
public class SettingsPresenterModule {

    /**
     * This fragment is what every SettingsPresenter from this component receives.
     */
    private SettingsFragment settingsFragment;

    public SettingsPresenterModule(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Provides
    SettingsFragment provideSettingsFragment() {
        return settingsFragment;
    }
}
