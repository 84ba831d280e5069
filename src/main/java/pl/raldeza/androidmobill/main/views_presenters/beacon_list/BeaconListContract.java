/*
 * Groups the empty view and presenter interfaces for the beacon list screen.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import pl.raldeza.androidmobill.BasePresenter;

public class BeaconListContract {

    interface View {}

    interface Presenter extends BasePresenter {}
}
