/*
 * Fills a TicketManualBuyFragment's presenter field from a presenter provider. injectMembers
 * rejects a null fragment with NullPointerException and otherwise calls the provider once per
 * injection. The static injectTicketManualBuyPresenter does the same assignment without the null
 * check.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketManualBuyFragment_MembersInjector implements MembersInjector<TicketManualBuyFragment> {
  private final Provider<TicketManualBuyPresenter> ticketManualBuyPresenterProvider;

  public TicketManualBuyFragment_MembersInjector(Provider<TicketManualBuyPresenter> ticketManualBuyPresenterProvider) {  
    this.ticketManualBuyPresenterProvider = ticketManualBuyPresenterProvider;
  }

  public static MembersInjector<TicketManualBuyFragment> create(Provider<TicketManualBuyPresenter> ticketManualBuyPresenterProvider) {  
      return new TicketManualBuyFragment_MembersInjector(ticketManualBuyPresenterProvider);
  }

  @Override
  public void injectMembers(TicketManualBuyFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct field assignment; this only works because the field is package-private and this class
    // is in the same package.
    instance.ticketManualBuyPresenter = ticketManualBuyPresenterProvider.get();
  }

  public static void injectTicketManualBuyPresenter(TicketManualBuyFragment instance, Provider<TicketManualBuyPresenter> ticketManualBuyPresenterProvider) {  
    instance.ticketManualBuyPresenter = ticketManualBuyPresenterProvider.get();
  }
}
