/*
 * Supplies the registration fragment it was built with to the registration graph, so the presenter
 * can be constructed with it.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import dagger.Module;
import dagger.Provides;

@Module
public class RegisterPresenterModule {

    private final RegisterFragment registerFragment;

    public RegisterPresenterModule(RegisterFragment fragment) {
        registerFragment = fragment;
    }

    /**
     * Returns the same instance on every call.
     */
    @Provides
    RegisterFragment provideRegisterActivity() {
        return this.registerFragment;
    }

}
