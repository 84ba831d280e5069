/*
 * Presenter for the manual buy screen. It keeps the fragment it was constructed with, and its
 * start method has an empty body.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import javax.inject.Inject;

public class TicketManualBuyPresenter implements TicketManualBuyContract.Presenter{
    private TicketManualBuyFragment ticketManualBuyFragment;

    @Inject
    public TicketManualBuyPresenter(TicketManualBuyFragment ticketManualBuyFragment) {
        this.ticketManualBuyFragment = ticketManualBuyFragment;
    }



    @Override
    public void start() {

    }
}
