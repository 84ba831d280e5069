/*
 * Keeps the BottomBarFragment passed in by injection, and start has an empty body. The fragment in
 * turn stores this presenter, so the two reference each other.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import javax.inject.Inject;

/**
 * Presenter that handles bottom bar view actions
 */

public class BottomBarPresenter implements BottomBarContract.Presenter {

    private BottomBarFragment bottomBarFragment;

    @Inject
    public BottomBarPresenter(BottomBarFragment bottomBarFragment) {
        this.bottomBarFragment =bottomBarFragment;
    }

    @Override
    public void start() {

    }
}
