/*
 * Presenter that holds the fragment Dagger passes in; start does nothing, and no other method uses
 * the fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import javax.inject.Inject;

public class MPKSettingsPresenter implements MPKSettingsContract.Presenter {

    private MPKSettingsFragment mpkSettingsFragment;

    @Inject
    public MPKSettingsPresenter(MPKSettingsFragment mpkSettingsFragment) {
        this.mpkSettingsFragment = mpkSettingsFragment;
    }

    @Override
    public void start() {
    }

}
