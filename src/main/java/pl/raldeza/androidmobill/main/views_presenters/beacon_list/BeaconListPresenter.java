/*
 * Presenter for the beacon list; it keeps the fragment it receives through injection, and start
 * does nothing.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import javax.inject.Inject;

public class BeaconListPresenter implements BeaconListContract.Presenter {

    private BeaconListFragment beaconListFragment;

    @Inject
    public BeaconListPresenter(BeaconListFragment beaconListFragment) {
        this.beaconListFragment = beaconListFragment;
    }

    @Override
    public void start() {

    }
}
