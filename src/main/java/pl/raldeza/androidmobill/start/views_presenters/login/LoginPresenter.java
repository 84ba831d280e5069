/*
 * Connects the login fragment to the LogIn use case. logIn hands the User to LogIn.execute, and
 * the use case's success, failure and throwable callbacks are turned into the fragment's onLogged
 * or onLoggedFailed. A LogInFacebook use case is also created with this presenter as its listener.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import java.io.IOException;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.start.use_cases.LogIn;
import pl.raldeza.androidmobill.start.use_cases.LogInFacebook;

public class LoginPresenter implements LoginContract.Presenter, LogIn.OnUseCaseInteractionListener, LogInFacebook.OnUseCaseInteractionListener {

    private final LoginFragment loginFragment;

    private LogIn logIn;
    private LogInFacebook logInFacebook;

    @Inject
    public LoginPresenter(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
        // Both use cases get this presenter as their listener, so their results come back through
        // the methods below.
        logIn = new LogIn(this);
        logInFacebook = new LogInFacebook(this);
    }

    @Override
    public void logIn(User user) {
        logIn.execute(user);
    }

    @Override
    public void onLogInSuccess(ResponseLogin response) {
        loginFragment.onLogged(response);
    }

    @Override
    public void onLogInFailure(String message) {
        loginFragment.onLoggedFailed(message);
    }

    @Override
    public void onLogInFacebookSuccess(ResponseLogin response) {

    }

    @Override
    public void onLogInThrowable(Throwable throwable) {
        // An IOException is reported with one fixed message and any other throwable with another,
        // both through onLoggedFailed.
        if (throwable instanceof IOException) {
            loginFragment.onLoggedFailed("Brak połączenia z serwerem");
        } else {
            loginFragment.onLoggedFailed("Wystąpił błąd podczas logowania");
        }
    }

    @Override
    public void start() {

    }
}
