/*
 * Declares the fragment-scoped component, backed by TicketManualBuyModule, whose single inject
 * method fills a TicketManualBuyFragment's injected fields.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = TicketManualBuyModule.class)
public interface TicketManualBuyComponent {
    void inject(TicketManualBuyFragment fragment);
}
