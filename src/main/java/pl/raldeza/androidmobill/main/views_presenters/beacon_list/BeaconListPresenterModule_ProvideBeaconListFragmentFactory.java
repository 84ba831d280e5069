/*
 * Adapts the module's provideBeaconListFragment to Dagger's Factory interface. Each get asks the
 * module again. Preconditions.checkNotNull throws if the result is null, because the provider
 * method is not marked @Nullable. create builds a factory around a module.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BeaconListPresenterModule_ProvideBeaconListFragmentFactory implements Factory<BeaconListFragment> {
  private final BeaconListPresenterModule module;

  public BeaconListPresenterModule_ProvideBeaconListFragmentFactory(
      BeaconListPresenterModule module) {
    this.module = module;
  }

  @Override
  public BeaconListFragment get() {
    return Preconditions.checkNotNull(
        module.provideBeaconListFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BeaconListFragment> create(BeaconListPresenterModule module) {
    return new BeaconListPresenterModule_ProvideBeaconListFragmentFactory(module);
  }
}
