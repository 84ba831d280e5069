/*
 * Connects the forgot-password fragment to the ForgotPassword use case. A click hands the email to
 * execute wrapped in ParamsForgetPassword, and the use case reports back through the three
 * listener methods. Each callback forwards a message to the fragment only while the fragment still
 * has a context, so a reply that arrives after the fragment is detached is dropped.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import java.io.IOException;

import javax.inject.Inject;

import pl.raldeza.androidmobill.global.data.internet.params.login.ParamsForgetPassword;
import pl.raldeza.androidmobill.start.use_cases.ForgotPassword;

public class ForgotPasswordPresenter implements ForgotPasswordContract.Presenter, ForgotPassword.OnUseCaseInteractionListener {

    private final ForgotPasswordFragment forgotPasswodFragment;

    private ForgotPassword forgotPassword;

    @Inject
    public ForgotPasswordPresenter(ForgotPasswordFragment forgotPasswodFragment) {
        this.forgotPasswodFragment = forgotPasswodFragment;
        // The presenter registers itself as the use case's listener, so results come back to the
        // methods below.
        forgotPassword = new ForgotPassword(this);
    }

    @Override
    public void start() {

    }


    public void onForgotPasswordClicked(String email){
        forgotPassword.execute(new ParamsForgetPassword(email));
    }

    @Override
    public void onChagePasswordSuccess(String message) {
        // getContext is null once the fragment is detached; showing a dialog then would have no
        // context to build it.
        if (forgotPasswodFragment.getContext() != null){
            forgotPasswodFragment.onChagePasswordSuccess(message);
        }
    }

    @Override
    public void onChagePasswordFailure(String message) {
        if (forgotPasswodFragment.getContext() != null){
            forgotPasswodFragment.onChagePasswordFailure(message);
        }
    }

    @Override
    public void onChagePasswordThrowable(Throwable t) {
        if (forgotPasswodFragment.getContext() != null){
            // An IOException gets one fixed message and any other throwable gets another, and both
            // go through the failure dialog.
            if (t instanceof IOException){
                forgotPasswodFragment.onChagePasswordFailure("Brak połączenia z serwerem");
            } else {
                forgotPasswodFragment.onChagePasswordFailure("Wystąpił niespodziewany błąd, prosimy spróbować ponownie później.");
            }
        }
    }
}
