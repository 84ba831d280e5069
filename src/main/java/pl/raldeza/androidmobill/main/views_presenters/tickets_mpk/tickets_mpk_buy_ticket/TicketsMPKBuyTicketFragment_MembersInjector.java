/*
 * Sets the fragment's presenter field from a provider, either through injectMembers or through the
 * static helper. Both paths call the provider once per injection.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class TicketsMPKBuyTicketFragment_MembersInjector
    implements MembersInjector<TicketsMPKBuyTicketFragment> {
  private final Provider<TicketsMPKBuyTicketPresenter> buyOneTimeTicketPresenterProvider;

  public TicketsMPKBuyTicketFragment_MembersInjector(
      Provider<TicketsMPKBuyTicketPresenter> buyOneTimeTicketPresenterProvider) {
    this.buyOneTimeTicketPresenterProvider = buyOneTimeTicketPresenterProvider;
  }

  public static MembersInjector<TicketsMPKBuyTicketFragment> create(
      Provider<TicketsMPKBuyTicketPresenter> buyOneTimeTicketPresenterProvider) {
    return new TicketsMPKBuyTicketFragment_MembersInjector(buyOneTimeTicketPresenterProvider);
  }

  @Override
  public void injectMembers(TicketsMPKBuyTicketFragment instance) {
    // A null instance fails here, before the provider is touched, so no presenter is built for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The component passes the presenter factory here, so every injection stores a newly
    // constructed presenter.
    instance.buyOneTimeTicketPresenter = buyOneTimeTicketPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this helper has no null check of its own, so a null instance fails only
   * on the field write.
   */
  public static void injectBuyOneTimeTicketPresenter(
      TicketsMPKBuyTicketFragment instance,
      Provider<TicketsMPKBuyTicketPresenter> buyOneTimeTicketPresenterProvider) {
    instance.buyOneTimeTicketPresenter = buyOneTimeTicketPresenterProvider.get();
  }
}
