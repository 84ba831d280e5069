/*
 * Supplies the fragment it was constructed with to the dependency graph, so the presenter can
 * receive it through its constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import dagger.Module;
import dagger.Provides;

@Module
public class TicketsMPKPresenterModule {
    private TicketsMPKFragment ticketsMPKFragment;
    public TicketsMPKPresenterModule(TicketsMPKFragment ticketsMPKFragment){
        this.ticketsMPKFragment = ticketsMPKFragment;
    }

    @Provides
    TicketsMPKFragment provideTicketsMPKFragment() {
        return ticketsMPKFragment;
    }
}
