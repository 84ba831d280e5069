/*
 * Wires the line-trips screen's dependencies. The builder must be given a
 * LineTripsPresenterModule. initialize chains the module's fragment provider into the presenter
 * factory, and that into a members injector. inject then sets the fragment's presenter field
 * through that chain.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLineTripsComponent implements LineTripsComponent {
  private Provider<LineTripsFragment> provideLineSearchFragmentProvider;

  private Provider<LineTripsPresenter> lineTripsPresenterProvider;

  private MembersInjector<LineTripsFragment> lineTripsFragmentMembersInjector;

  private DaggerLineTripsComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The order is required, because each provider is built from the one created before it.
   */
  private void initialize(final Builder builder) {  
    this.provideLineSearchFragmentProvider = LineTripsPresenterModule_ProvideLineSearchFragmentFactory.create(builder.lineTripsPresenterModule);

    this.lineTripsPresenterProvider = LineTripsPresenter_Factory.create(provideLineSearchFragmentProvider);

    this.lineTripsFragmentMembersInjector =
        LineTripsFragment_MembersInjector.create(lineTripsPresenterProvider);
  }

  @Override
  public void inject(LineTripsFragment lineTripsFragment) {
    lineTripsFragmentMembersInjector.injectMembers(lineTripsFragment);
  }

  public static final class Builder {
    private LineTripsPresenterModule lineTripsPresenterModule;
  
    private Builder() {
    }
  
    public LineTripsComponent build() {
      // build fails at once when the module was never set, since the fragment provider cannot be
      // created without it.
      if (lineTripsPresenterModule == null) {
        throw new IllegalStateException(LineTripsPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerLineTripsComponent(this);
    }
  
    public Builder lineTripsPresenterModule(LineTripsPresenterModule lineTripsPresenterModule) {
      // A null module is rejected when it is set, not later in build.
      this.lineTripsPresenterModule = Preconditions.checkNotNull(lineTripsPresenterModule);
      return this;
    }
  }
}
