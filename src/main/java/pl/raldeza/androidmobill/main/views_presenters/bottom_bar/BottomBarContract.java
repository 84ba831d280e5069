package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import pl.raldeza.androidmobill.BasePresenter;

/**
 * Interface for fragment handling bottom bar actions
 */

public class BottomBarContract {
    /**
     * Presenter side of the contract; start() comes from BasePresenter.
     */
    interface Presenter extends BasePresenter {

    }

    /**
     * View side of the contract, implemented by BottomBarFragment.
     */
    interface View {

    }
}
