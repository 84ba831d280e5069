/*
 * Builds presenters by passing the fragment from its provider into the presenter constructor.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsMPKBuyTicketPresenter_Factory implements Factory<TicketsMPKBuyTicketPresenter> {
  private final Provider<TicketsMPKBuyTicketFragment> ticketsMPKBuyTicketFragmentProvider;

  public TicketsMPKBuyTicketPresenter_Factory(
      Provider<TicketsMPKBuyTicketFragment> ticketsMPKBuyTicketFragmentProvider) {
    this.ticketsMPKBuyTicketFragmentProvider = ticketsMPKBuyTicketFragmentProvider;
  }

  @Override
  public TicketsMPKBuyTicketPresenter get() {
    // No instance is kept, so every get returns a new presenter. Each of those presenters wraps
    // the single fragment stored in the module.
    return new TicketsMPKBuyTicketPresenter(ticketsMPKBuyTicketFragmentProvider.get());
  }

  /**
   * The component uses this static creator; it does the same as calling the constructor.
   */
  public static Factory<TicketsMPKBuyTicketPresenter> create(
      Provider<TicketsMPKBuyTicketFragment> ticketsMPKBuyTicketFragmentProvider) {
    return new TicketsMPKBuyTicketPresenter_Factory(ticketsMPKBuyTicketFragmentProvider);
  }
}
