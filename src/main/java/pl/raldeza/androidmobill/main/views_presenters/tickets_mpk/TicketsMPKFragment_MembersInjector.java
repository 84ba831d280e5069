/*
 * Sets a TicketsMPKFragment's presenter field from a provider, either through an injector instance
 * or through the static helper.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketsMPKFragment_MembersInjector
    implements MembersInjector<TicketsMPKFragment> {
  private final Provider<TicketsMPKPresenter> ticketsMPKPresenterProvider;

  public TicketsMPKFragment_MembersInjector(
      Provider<TicketsMPKPresenter> ticketsMPKPresenterProvider) {
    this.ticketsMPKPresenterProvider = ticketsMPKPresenterProvider;
  }

  public static MembersInjector<TicketsMPKFragment> create(
      Provider<TicketsMPKPresenter> ticketsMPKPresenterProvider) {
    return new TicketsMPKFragment_MembersInjector(ticketsMPKPresenterProvider);
  }

  @Override
  public void injectMembers(TicketsMPKFragment instance) {
    // A null target is rejected with NullPointerException before the provider is asked for
    // anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ticketsMPKPresenter = ticketsMPKPresenterProvider.get();
  }

  /**
   * Same assignment as injectMembers but without the null check, so a null instance fails on the
   * field write.
   */
  public static void injectTicketsMPKPresenter(
      TicketsMPKFragment instance, Provider<TicketsMPKPresenter> ticketsMPKPresenterProvider) {
    instance.ticketsMPKPresenter = ticketsMPKPresenterProvider.get();
  }
}
