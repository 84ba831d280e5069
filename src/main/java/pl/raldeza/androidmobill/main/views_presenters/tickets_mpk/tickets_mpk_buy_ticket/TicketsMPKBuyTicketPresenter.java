/*
 * Holds the fragment it receives through its injected constructor. start does nothing, and nothing
 * in this class reads the stored fragment yet.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import javax.inject.Inject;

public class TicketsMPKBuyTicketPresenter implements TicketsMPKBuyTicketContract.Presenter{
    private TicketsMPKBuyTicketFragment ticketsMPKBuyTicketFragment;

    @Inject
    public TicketsMPKBuyTicketPresenter(TicketsMPKBuyTicketFragment ticketsMPKBuyTicketFragment) {
        this.ticketsMPKBuyTicketFragment = ticketsMPKBuyTicketFragment;

    }

    @Override
    public void start() {

    }
}
