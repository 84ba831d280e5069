package pl.raldeza.androidmobill.main.views_presenters.settings;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

/**
 * Dagger component that injects the presenter into {@link SettingsFragment},
 * using the {@link SettingsPresenterModule} module.
 */
@FragmentScoped
@Component(modules = SettingsPresenterModule.class)
public interface SettingsComponent {

    /**
     * Fills the fragment's presenter field. It is called from SettingsFragment during onCreate.
     */
    void inject(SettingsFragment settingsFragmentFragment);
}
