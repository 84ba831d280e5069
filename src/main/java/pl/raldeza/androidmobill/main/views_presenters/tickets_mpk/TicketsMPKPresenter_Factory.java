/*
 * Builds a new TicketsMPKPresenter on each get, passing it the fragment from the supplied
 * provider; nothing is cached, so every call yields a distinct instance.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsMPKPresenter_Factory implements Factory<TicketsMPKPresenter> {
  private final Provider<TicketsMPKFragment> ticketsMPKFragmentProvider;

  public TicketsMPKPresenter_Factory(Provider<TicketsMPKFragment> ticketsMPKFragmentProvider) {
    this.ticketsMPKFragmentProvider = ticketsMPKFragmentProvider;
  }

  @Override
  public TicketsMPKPresenter get() {
    return new TicketsMPKPresenter(ticketsMPKFragmentProvider.get());
  }

  public static Factory<TicketsMPKPresenter> create(
      Provider<TicketsMPKFragment> ticketsMPKFragmentProvider) {
    return new TicketsMPKPresenter_Factory(ticketsMPKFragmentProvider);
  }
}
