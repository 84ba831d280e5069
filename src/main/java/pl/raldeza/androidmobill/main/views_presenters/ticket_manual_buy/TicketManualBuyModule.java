/*
 * Dagger module that keeps the fragment passed to its constructor and provides that same instance
 * whenever the component needs a TicketManualBuyFragment, such as to build the presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import dagger.Module;
import dagger.Provides;

@Module
public class TicketManualBuyModule {
    private TicketManualBuyFragment ticketManualBuyFragment;

    public TicketManualBuyModule(TicketManualBuyFragment ticketManualBuyFragment) {
        this.ticketManualBuyFragment = ticketManualBuyFragment;
    }

    @Provides
    TicketManualBuyFragment provideTicketManualBuyFragment(){
        return ticketManualBuyFragment;
    }
}
