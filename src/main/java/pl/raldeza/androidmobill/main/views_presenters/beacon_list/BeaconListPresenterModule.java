/*
 * Dagger module that supplies the fragment it was built with, so the presenter constructor can
 * receive that fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import dagger.Module;
import dagger.Provides;

@Module
public class BeaconListPresenterModule {

    private BeaconListFragment beaconListFragment;

    public BeaconListPresenterModule(BeaconListFragment beaconListFragment) {
        this.beaconListFragment = beaconListFragment;
    }

    @Provides
    BeaconListFragment provideBeaconListFragment() {
        return beaconListFragment;
    }
}
