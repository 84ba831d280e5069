/*
 * Groups the empty View and Presenter interfaces that the MPK settings fragment and presenter
 * implement.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import pl.raldeza.androidmobill.BasePresenter;

public class MPKSettingsContract {

    interface View {
    }

    interface Presenter extends BasePresenter {
    }
}
