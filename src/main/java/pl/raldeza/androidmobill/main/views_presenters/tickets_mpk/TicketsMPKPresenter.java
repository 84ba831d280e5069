/*
 * Presenter for the tickets screen; it keeps the fragment given at construction, and start does
 * nothing.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import javax.inject.Inject;

public class TicketsMPKPresenter implements TicketsMPKContract.Presenter {

    private TicketsMPKFragment ticketsMPKFragment;

    @Inject
    public TicketsMPKPresenter(TicketsMPKFragment ticketsMPKFragment) {
        this.ticketsMPKFragment = ticketsMPKFragment;
    }

    @Override
    public void start() {

    }
}
