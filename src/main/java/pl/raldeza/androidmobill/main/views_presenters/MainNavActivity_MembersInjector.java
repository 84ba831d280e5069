/*
 * Sets the mainPresenter field of a MainNavActivity from a presenter provider.
 * DaggerMainNavComponent builds it with MainNavPresenter_Factory, so every injection stores a
 * freshly constructed presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainNavActivity_MembersInjector
        implements MembersInjector<MainNavActivity> {
    private final Provider<MainNavPresenter> mainPresenterProvider;

    public MainNavActivity_MembersInjector(Provider<MainNavPresenter> mainPresenterProvider) {
        this.mainPresenterProvider = mainPresenterProvider;
    }

    public static MembersInjector<MainNavActivity> create(
            Provider<MainNavPresenter> mainPresenterProvider) {
        return new MainNavActivity_MembersInjector(mainPresenterProvider);
    }

    @Override
    public void injectMembers(MainNavActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.mainPresenter = mainPresenterProvider.get();
    }

    /**
     * This static form has no explicit null check, and it uses the provider passed in rather than
     * the one this object holds.
     */
    public static void injectMainPresenter(
            MainNavActivity instance, Provider<MainNavPresenter> mainPresenterProvider) {
        instance.mainPresenter = mainPresenterProvider.get();
    }
}
