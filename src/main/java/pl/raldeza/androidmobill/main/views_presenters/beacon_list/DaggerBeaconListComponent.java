/*
 * Builds the dependency graph that gives a BeaconListFragment its presenter: a Builder collects
 * the required BeaconListPresenterModule, the constructor wires three providers in a chain, and
 * inject hands the fragment to the last of them, the members injector. Callers must go builder(),
 * beaconListPresenterModule(...), build(), then inject(fragment).
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBeaconListComponent implements BeaconListComponent {
  private MembersInjector<BeaconListFragment> beaconListFragmentMembersInjector;

  private Provider<BeaconListFragment> provideBeaconListFragmentProvider;

  private Provider<BeaconListPresenter> beaconListPresenterProvider;

  private DaggerBeaconListComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here, because each provider is created from the one assigned just before it.
   * Swapping these statements would pass a null provider into the next factory.
   */
  private void initialize(final Builder builder) {

    this.provideBeaconListFragmentProvider =
        BeaconListPresenterModule_ProvideBeaconListFragmentFactory.create(
            builder.beaconListPresenterModule);

    this.beaconListPresenterProvider =
        BeaconListPresenter_Factory.create(provideBeaconListFragmentProvider);

    this.beaconListFragmentMembersInjector =
        BeaconListFragment_MembersInjector.create(beaconListPresenterProvider);
  }

  @Override
  public void inject(BeaconListFragment fragment) {
    beaconListFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private BeaconListPresenterModule beaconListPresenterModule;

    private Builder() {}

    /**
     * Fails with an IllegalStateException naming the module class when the module was never set,
     * so initialize never sees a missing module.
     */
    public BeaconListComponent build() {
      if (beaconListPresenterModule == null) {
        throw new IllegalStateException(
            BeaconListPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerBeaconListComponent(this);
    }

    public Builder beaconListPresenterModule(BeaconListPresenterModule beaconListPresenterModule) {
      this.beaconListPresenterModule = Preconditions.checkNotNull(beaconListPresenterModule);
      return this;
    }
  }
}
