/*
 * Provider that builds a MainNavPresenter from the activity supplied by another provider.
 * DaggerMainNavComponent feeds it the module's activity factory.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainNavPresenter_Factory implements Factory<MainNavPresenter> {
    private final Provider<MainNavActivity> mainNavActivityProvider;

    public MainNavPresenter_Factory(Provider<MainNavActivity> mainNavActivityProvider) {
        this.mainNavActivityProvider = mainNavActivityProvider;
    }

    @Override
    public MainNavPresenter get() {
        // Constructs a new presenter on every call, so injecting the same activity twice gives it
        // two distinct presenter instances.
        return new MainNavPresenter(mainNavActivityProvider.get());
    }

    public static Factory<MainNavPresenter> create(Provider<MainNavActivity> mainNavActivityProvider) {
        return new MainNavPresenter_Factory(mainNavActivityProvider);
    }
}
