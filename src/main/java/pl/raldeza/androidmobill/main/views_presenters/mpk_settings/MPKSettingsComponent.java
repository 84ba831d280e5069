/*
 * Fragment-scoped Dagger component that uses MPKSettingsPresenterModule to inject
 * MPKSettingsFragment's fields.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = MPKSettingsPresenterModule.class)
public interface MPKSettingsComponent {
    void inject(MPKSettingsFragment mpkSettingsFragment);
}
