/*
 * Builds the injection graph for MainNavActivity. The builder takes a MainNavPresenterModule, and
 * build() refuses to run without one. initialize() then chains three objects: the module's
 * activity provider feeds the presenter factory, which feeds the members injector. Each inject
 * call therefore reads the activity from the module, wraps it in a new MainNavPresenter and stores
 * that presenter on the activity. No provider is cached.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerMainNavComponent implements MainNavComponent {
    private Provider<MainNavActivity> provideMainNavActivityProvider;

    private Provider<MainNavPresenter> mainNavPresenterProvider;

    private MembersInjector<MainNavActivity> mainNavActivityMembersInjector;

    private DaggerMainNavComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each assignment reads the field set just before it, so swapping two of
     * them would hand null to the next factory's create call.
     */
    private void initialize(final Builder builder) {

        this.provideMainNavActivityProvider =
                MainNavPresenterModule_ProvideMainNavActivityFactory.create(builder.mainNavPresenterModule);

        this.mainNavPresenterProvider = MainNavPresenter_Factory.create(provideMainNavActivityProvider);

        this.mainNavActivityMembersInjector =
                MainNavActivity_MembersInjector.create(mainNavPresenterProvider);
    }

    @Override
    public void inject(MainNavActivity activity) {
        mainNavActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private MainNavPresenterModule mainNavPresenterModule;

        private Builder() {}

        public MainNavComponent build() {
            // An unset module fails here, and a null one is rejected in mainNavPresenterModule().
            // Either way the error comes at setup rather than on the first inject call.
            if (mainNavPresenterModule == null) {
                throw new IllegalStateException(
                        MainNavPresenterModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerMainNavComponent(this);
        }

        public Builder mainNavPresenterModule(MainNavPresenterModule mainNavPresenterModule) {
            this.mainNavPresenterModule = Preconditions.checkNotNull(mainNavPresenterModule);
            return this;
        }
    }
}
