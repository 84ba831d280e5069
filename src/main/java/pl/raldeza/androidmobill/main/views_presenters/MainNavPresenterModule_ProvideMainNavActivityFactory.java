/*
 * Provider that returns the activity held by a MainNavPresenterModule. It asks the module again on
 * every get() call rather than keeping the result.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainNavPresenterModule_ProvideMainNavActivityFactory implements Factory<MainNavActivity> {
    private final MainNavPresenterModule module;

    public MainNavPresenterModule_ProvideMainNavActivityFactory(MainNavPresenterModule module) {
        this.module = module;
    }

    @Override
    public MainNavActivity get() {
        // The module's constructor accepts null, so a module built with a null activity fails here
        // with this message rather than passing null to the presenter.
        return Preconditions.checkNotNull(
                module.provideMainNavActivity(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MainNavActivity> create(MainNavPresenterModule module) {
        return new MainNavPresenterModule_ProvideMainNavActivityFactory(module);
    }
}
