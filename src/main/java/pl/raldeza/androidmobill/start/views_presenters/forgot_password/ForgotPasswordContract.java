/*
 * Pairs a view that only handles the reset click with a presenter that adds nothing to
 * BasePresenter.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import pl.raldeza.androidmobill.BasePresenter;

public interface ForgotPasswordContract {

    interface View {

        void onResetPasswordClicked();
    }

    interface Presenter extends BasePresenter {

    }
}
