/*
 * Creates a new TicketManualBuyPresenter on every get, fetching the fragment from the provider at
 * that call. DaggerTicketManualBuyComponent feeds it the module's fragment provider and passes it
 * on to the fragment's members injector.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketManualBuyPresenter_Factory implements Factory<TicketManualBuyPresenter> {
  private final Provider<TicketManualBuyFragment> ticketManualBuyFragmentProvider;

  public TicketManualBuyPresenter_Factory(Provider<TicketManualBuyFragment> ticketManualBuyFragmentProvider) {  
    this.ticketManualBuyFragmentProvider = ticketManualBuyFragmentProvider;
  }

  @Override
  public TicketManualBuyPresenter get() {  
    return new TicketManualBuyPresenter(ticketManualBuyFragmentProvider.get());
  }

  public static Factory<TicketManualBuyPresenter> create(Provider<TicketManualBuyFragment> ticketManualBuyFragmentProvider) {  
    return new TicketManualBuyPresenter_Factory(ticketManualBuyFragmentProvider);
  }
}
