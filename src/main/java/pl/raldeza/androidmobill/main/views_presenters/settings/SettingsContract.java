package pl.raldeza.androidmobill.main.views_presenters.settings;

import pl.raldeza.androidmobill.BasePresenter;

/**
 * This specifies the contract between the view and the presenter.
 */
public class SettingsContract {

    /**
     * Adds nothing to BasePresenter. The view interface declares no methods either.
     */
    interface Presenter extends BasePresenter {

    }

    interface View {

    }
}
