/*
 * Builds a new BeaconListPresenter on every get, passing the fragment from the given provider.
 * Nothing is cached here, so any reuse depends on how the factory is wrapped. create builds a
 * factory around a provider.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeaconListPresenter_Factory implements Factory<BeaconListPresenter> {
  private final Provider<BeaconListFragment> beaconListFragmentProvider;

  public BeaconListPresenter_Factory(Provider<BeaconListFragment> beaconListFragmentProvider) {
    this.beaconListFragmentProvider = beaconListFragmentProvider;
  }

  @Override
  public BeaconListPresenter get() {
    return new BeaconListPresenter(beaconListFragmentProvider.get());
  }

  public static Factory<BeaconListPresenter> create(
      Provider<BeaconListFragment> beaconListFragmentProvider) {
    return new BeaconListPresenter_Factory(beaconListFragmentProvider);
  }
}
