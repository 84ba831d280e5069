/*
 * Keeps the fragment it is built with; start does nothing, so ticket loading happens entirely in
 * the fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import javax.inject.Inject;

public class TicketsInspectionPresenter implements TicketsInspectionContract.Presenter {
    private TicketsInspectionFragment ticketsInspectionFragment;

    @Inject
    public TicketsInspectionPresenter(TicketsInspectionFragment ticketsInspectionFragment) {
        this.ticketsInspectionFragment = ticketsInspectionFragment;
    }

    @Override
    public void start() {

    }
}
