/*
 * Wires the graph that fills a BottomBarFragment: the module's fragment provider feeds the
 * presenter factory, which feeds the members injector used by inject. The fragment builds it
 * through builder(), bottomBarPresenterModule(new BottomBarPresenterModule(this)), build(), then
 * inject(this), so the presenter receives the fragment being injected.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBottomBarComponent implements BottomBarComponent {
  private MembersInjector<BottomBarFragment> bottomBarFragmentMembersInjector;

  private Provider<BottomBarFragment> provideBottomBarFragmentProvider;

  private Provider<BottomBarPresenter> bottomBarPresenterProvider;

  private DaggerBottomBarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order follows the dependency chain, and each factory captures the provider set just
   * before it. Moving a line later would hand a null provider to the next factory.
   */
  private void initialize(final Builder builder) {

    this.provideBottomBarFragmentProvider =
        BottomBarPresenterModule_ProvideBottomBarFragmentFactory.create(
            builder.bottomBarPresenterModule);

    this.bottomBarPresenterProvider =
        BottomBarPresenter_Factory.create(provideBottomBarFragmentProvider);

    this.bottomBarFragmentMembersInjector =
        BottomBarFragment_MembersInjector.create(bottomBarPresenterProvider);
  }

  @Override
  public void inject(BottomBarFragment fragment) {
    bottomBarFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private BottomBarPresenterModule bottomBarPresenterModule;

    private Builder() {}

    public BottomBarComponent build() {
      if (bottomBarPresenterModule == null) {
        throw new IllegalStateException(
            BottomBarPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBottomBarComponent(this);
    }

    public Builder bottomBarPresenterModule(BottomBarPresenterModule bottomBarPresenterModule) {
      // A null module is rejected here, and build rejects an unset one.
      this.bottomBarPresenterModule = Preconditions.checkNotNull(bottomBarPresenterModule);
      return this;
    }
  }
}
