/*
 * Dagger module that holds the fragment passed to its constructor and supplies it wherever a
 * LoginFragment is needed, such as to LoginPresenter.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginPresenterModule {

    private final LoginFragment loginFragment;

    public LoginPresenterModule(LoginFragment fragment) {
        loginFragment = fragment;
    }

    @Provides
    LoginFragment provideLoginActivity() {
        return this.loginFragment;
    }

}
