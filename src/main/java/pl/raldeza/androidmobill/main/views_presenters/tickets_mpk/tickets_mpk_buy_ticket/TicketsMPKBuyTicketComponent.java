/*
 * Declares the injector for the buy-ticket fragment, built over the presenter module and marked
 * fragment scoped.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = TicketsMPKBuyTicketPresenterModule.class)
public interface TicketsMPKBuyTicketComponent {
    public void inject(TicketsMPKBuyTicketFragment buyOneTimeTicketFragment);
}
