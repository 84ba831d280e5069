/*
 * Supplies the fragment given to its constructor as a dependency, so the presenter receives the
 * same fragment that built the component.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import dagger.Provides;

@dagger.Module
public class TicketsMPKBuyTicketPresenterModule  {
    private TicketsMPKBuyTicketFragment ticketsMPKBuyTicketFragment;

    public TicketsMPKBuyTicketPresenterModule(TicketsMPKBuyTicketFragment ticketsMPKBuyTicketFragment) {
        this.ticketsMPKBuyTicketFragment = ticketsMPKBuyTicketFragment;
    }

    /**
     * Returns the stored reference on every call; if it is null, the factory's get throws.
     */
    @Provides
    TicketsMPKBuyTicketFragment provideTicketsMPKBuyTicketFragmentFragment(){
        return ticketsMPKBuyTicketFragment;
    }
}
