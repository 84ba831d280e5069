/*
 * Holds the fragment it receives through its injected constructor, and start has an empty body.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import javax.inject.Inject;

public class RegulationsWrapperPresenter implements RegulationsWrapperContract.Presenter {

    private RegulationsWrapperFragment regulationsWrapperFragment;

    @Inject
    public RegulationsWrapperPresenter(RegulationsWrapperFragment regulationsWrapperFragment) {
        this.regulationsWrapperFragment = regulationsWrapperFragment;
    }

    @Override
    public void start() {

    }
}
