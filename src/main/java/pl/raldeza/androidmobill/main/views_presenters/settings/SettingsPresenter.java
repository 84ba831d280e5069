package pl.raldeza.androidmobill.main.views_presenters.settings;

import javax.inject.Inject;

/**
 * Presenter for {@link SettingsFragment}.
 * <p>
 * By marking the constructor with {@code @Inject}, Dagger injects the dependencies required to
 * create an instance of the SettingsPresenter. It uses
 * {@link SettingsPresenterModule} to do so.
 */
public class SettingsPresenter implements SettingsContract.Presenter {

    private SettingsFragment settingsFragment;

    @Inject
    public SettingsPresenter(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void start() {

    }
}
