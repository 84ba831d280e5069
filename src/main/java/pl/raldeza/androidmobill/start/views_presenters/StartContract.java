/*
 * Pairs the start screen's presenter and view; the view only has to be able to open the main
 * activity.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import pl.raldeza.androidmobill.BasePresenter;

public interface StartContract {
    interface Presenter extends BasePresenter {
    }
    interface View {
        void goToMainActivity();
    }
}
