/*
 * Assigns the fragment's @Inject presenter field from a Provider, which is why that field cannot
 * be private. injectMembers throws NullPointerException for a null fragment and calls the provider
 * once per injection. The static injectBeaconListPresenter does the same assignment without the
 * null check. create wraps a provider in a new injector.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BeaconListFragment_MembersInjector implements MembersInjector<BeaconListFragment> {
  private final Provider<BeaconListPresenter> beaconListPresenterProvider;

  public BeaconListFragment_MembersInjector(
      Provider<BeaconListPresenter> beaconListPresenterProvider) {
    this.beaconListPresenterProvider = beaconListPresenterProvider;
  }

  public static MembersInjector<BeaconListFragment> create(
      Provider<BeaconListPresenter> beaconListPresenterProvider) {
    return new BeaconListFragment_MembersInjector(beaconListPresenterProvider);
  }

  @Override
  public void injectMembers(BeaconListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.beaconListPresenter = beaconListPresenterProvider.get();
  }

  public static void injectBeaconListPresenter(
      BeaconListFragment instance, Provider<BeaconListPresenter> beaconListPresenterProvider) {
    instance.beaconListPresenter = beaconListPresenterProvider.get();
  }
}
