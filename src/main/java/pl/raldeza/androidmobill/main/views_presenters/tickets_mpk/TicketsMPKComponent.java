/*
 * Declares the fragment-scoped component that injects TicketsMPKFragment using
 * TicketsMPKPresenterModule.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(
        modules = TicketsMPKPresenterModule.class
)
public interface TicketsMPKComponent {
    void inject(TicketsMPKFragment ticketsMPKFragment);
}
