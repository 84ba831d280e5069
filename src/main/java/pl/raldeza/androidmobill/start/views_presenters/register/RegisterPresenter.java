/*
 * Presenter of the registration screen. register hands the user to a RegisterNewUser created with
 * this presenter as its listener, and the use case's three outcomes come back here. A success
 * passes the login response on to the fragment. Both failure kinds end in onRegisterFailed, with
 * the flag set to true only for a refusal that carries the server's message.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import java.io.IOException;

import javax.inject.Inject;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.start.use_cases.RegisterNewUser;

/**
 * Passes a registration to the RegisterNewUser use case and sends its result back to the fragment.
 */
public class RegisterPresenter implements RegisterContract.Presenter, RegisterNewUser.OnUseCaseInteractionListener {

    private final RegisterFragment registerFragment;

    private RegisterNewUser registerNewUser;

    @Inject
    public RegisterPresenter(RegisterFragment registerFragment) {
        this.registerFragment = registerFragment;
        // Passing this makes the presenter the receiver of every result of the use case.
        registerNewUser = new RegisterNewUser(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void register(User user) {
        registerNewUser.execute(user);
    }

    @Override
    public void onRegisterSuccess(ResponseLogin responseLogin, String message) {
        registerFragment.onRegistered(responseLogin, message);
    }

    /**
     * The server's reason, e.g. an e-mail already in use, is shown in an alert.
     */
    @Override
    public void onRegisterFailure(int statusCode, String message) {
        registerFragment.onRegisterFailed(message, true);
    }

    @Override
    public void onRegisterThrowable(Throwable e) {
        // An IOException means no connection could be made; any other throwable gets the generic
        // message. Unlike in onRegisterFailure, the flag here is false.
        int message = e instanceof IOException ? R.string.cannot_connect_to_server : R.string.cannot_connect_unknown_error;
        registerFragment.onRegisterFailed(MyApplication.getApplication().getString(message), false);
    }
}
