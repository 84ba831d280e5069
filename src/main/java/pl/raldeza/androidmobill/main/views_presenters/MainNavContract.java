/*
 * Groups the main navigation presenter type, which adds nothing to BasePresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import pl.raldeza.androidmobill.BasePresenter;

public interface MainNavContract {
    interface Presenter extends BasePresenter {

    }
}
