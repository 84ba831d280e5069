/*
 * Dagger component implementation for the line search screen: a Builder collects the required
 * LineSearchPresenterModule, initialize chains the module's fragment factory into the presenter
 * factory and then into a members injector, and inject fills a LineSearchFragment's presenter
 * field. The providers are not wrapped for caching, so each inject call builds a new
 * LineSearchPresenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLineSearchComponent implements LineSearchComponent {
  private Provider<LineSearchFragment> provideLineSearchFragmentProvider;

  private Provider<LineSearchPresenter> lineSearchPresenterProvider;

  private MembersInjector<LineSearchFragment> lineSearchFragmentMembersInjector;

  private DaggerLineSearchComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is built from the one created just before it, so the fragment
   * provider must exist before the presenter factory, and that before the injector.
   */
  private void initialize(final Builder builder) {

    this.provideLineSearchFragmentProvider =
        LineSearchPresenterModule_ProvideLineSearchFragmentFactory.create(
            builder.lineSearchPresenterModule);

    this.lineSearchPresenterProvider =
        LineSearchPresenter_Factory.create(provideLineSearchFragmentProvider);

    this.lineSearchFragmentMembersInjector =
        LineSearchFragment_MembersInjector.create(lineSearchPresenterProvider);
  }

  @Override
  public void inject(LineSearchFragment lineSearchFragment) {
    lineSearchFragmentMembersInjector.injectMembers(lineSearchFragment);
  }

  public static final class Builder {
    private LineSearchPresenterModule lineSearchPresenterModule;

    private Builder() {}

    public LineSearchComponent build() {
      // Building without a module fails here rather than later, when a provider is first used.
      if (lineSearchPresenterModule == null) {
        throw new IllegalStateException(
            LineSearchPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLineSearchComponent(this);
    }

    public Builder lineSearchPresenterModule(LineSearchPresenterModule lineSearchPresenterModule) {
      this.lineSearchPresenterModule = Preconditions.checkNotNull(lineSearchPresenterModule);
      return this;
    }
  }
}
