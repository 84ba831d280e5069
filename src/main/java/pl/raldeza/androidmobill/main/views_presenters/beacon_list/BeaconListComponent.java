/*
 * Dagger component that injects the beacon list fragment's presenter, using the module the
 * fragment supplies.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = BeaconListPresenterModule.class)
public interface BeaconListComponent {
    void inject(BeaconListFragment beaconListFragment);
}
