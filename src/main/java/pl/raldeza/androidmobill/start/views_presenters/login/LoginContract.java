/*
 * Pairs the login view with its presenter. The presenter receives the entered User through logIn
 * and answers through the view's onLogged or onLoggedFailed, while showUI reveals the form.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import pl.raldeza.androidmobill.BasePresenter;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;

public interface LoginContract {

    interface View {

        void logIn();

        void onLogged(ResponseLogin responseLogin);

        void onLoggedFailed(String message);

        void onRegisterClicked();

        void showUI();

    }

    interface Presenter extends BasePresenter {

        void logIn(User user);

    }

}
