/*
 * Keeps a reference to the fragment it was built for; start is empty, so the presenter only holds
 * that link.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import javax.inject.Inject;

public class TicketsInspectionWrapperPresenter implements TicketsInspectionWrapperContract.Presenter {
    private TicketsInspectionWrapperFragment ticketsInspectionWrapperFragment;
    @Inject
    public TicketsInspectionWrapperPresenter(TicketsInspectionWrapperFragment ticketsInspectionWrapperFragment) {
        this.ticketsInspectionWrapperFragment = ticketsInspectionWrapperFragment;
    }

    @Override
    public void start() {
    }
}
