/*
 * Supplies the fragment it was constructed with, so the presenter can receive the fragment that
 * started the injection.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import dagger.Module;
import dagger.Provides;

@Module
public class ForgotPasswordPresenterModule {

    private final ForgotPasswordFragment forgotPasswordFragment;

    public ForgotPasswordPresenterModule(ForgotPasswordFragment forgotPasswordFragment) {
        this.forgotPasswordFragment = forgotPasswordFragment;
    }

    /**
     * Returns the same fragment instance every time it is called.
     */
    @Provides
    ForgotPasswordFragment provideForgotPasswordFragmentActivity() {
        return forgotPasswordFragment;
    }
}
