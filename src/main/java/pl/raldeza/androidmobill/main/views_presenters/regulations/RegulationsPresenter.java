/*
 * Holds the fragment it receives through its injected constructor; start() does nothing.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import javax.inject.Inject;

public class RegulationsPresenter implements RegulationsContract.Presenter {

    private RegulationsFragment ticketsInspectionFragment;


    @Inject
    public RegulationsPresenter(RegulationsFragment ticketsInspectionFragment) {
        this.ticketsInspectionFragment = ticketsInspectionFragment;
    }

    @Override
    public void start() {
    }


}
