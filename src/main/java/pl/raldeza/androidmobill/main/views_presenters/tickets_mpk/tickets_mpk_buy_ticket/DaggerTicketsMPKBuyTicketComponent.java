/*
 * Wires the buy-ticket fragment's dependencies. A builder takes the presenter module. The
 * component chains a fragment provider into a presenter factory, and that factory into a members
 * injector. inject hands a fragment to that injector. build may be called only after the module is
 * set, or it throws.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTicketsMPKBuyTicketComponent implements TicketsMPKBuyTicketComponent {
  /**
   * Each of these is set once in initialize, called from the constructor, and inject only reads
   * them afterwards.
   */
  private Provider<TicketsMPKBuyTicketFragment>
      provideTicketsMPKBuyTicketFragmentFragmentProvider;

  private Provider<TicketsMPKBuyTicketPresenter> ticketsMPKBuyTicketPresenterProvider;

  private MembersInjector<TicketsMPKBuyTicketFragment> ticketsMPKBuyTicketFragmentMembersInjector;

  private DaggerTicketsMPKBuyTicketComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The order matters because each provider is passed into the next create call: the fragment
    // provider must exist before the presenter factory, and that factory before the injector.
    this.provideTicketsMPKBuyTicketFragmentFragmentProvider =
        TicketsMPKBuyTicketPresenterModule_ProvideTicketsMPKBuyTicketFragmentFragmentFactory
            .create(builder.ticketsMPKBuyTicketPresenterModule);

    this.ticketsMPKBuyTicketPresenterProvider =
        TicketsMPKBuyTicketPresenter_Factory.create(provideTicketsMPKBuyTicketFragmentFragmentProvider);

    this.ticketsMPKBuyTicketFragmentMembersInjector =
        TicketsMPKBuyTicketFragment_MembersInjector.create(ticketsMPKBuyTicketPresenterProvider);
  }

  @Override
  public void inject(TicketsMPKBuyTicketFragment buyOneTimeTicketFragment) {
    // The presenter provider is not cached, so each call builds a new presenter around the
    // fragment that the module stores.
    ticketsMPKBuyTicketFragmentMembersInjector.injectMembers(buyOneTimeTicketFragment);
  }

  public static final class Builder {
    private TicketsMPKBuyTicketPresenterModule ticketsMPKBuyTicketPresenterModule;

    private Builder() {}

    public TicketsMPKBuyTicketComponent build() {
      // checkNotNull in the setter already rejects null, so this only triggers when the setter was
      // never called.
      if (ticketsMPKBuyTicketPresenterModule == null) {
        throw new IllegalStateException(
            TicketsMPKBuyTicketPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTicketsMPKBuyTicketComponent(this);
    }

    public Builder ticketsMPKBuyTicketPresenterModule(
        TicketsMPKBuyTicketPresenterModule ticketsMPKBuyTicketPresenterModule) {
      this.ticketsMPKBuyTicketPresenterModule =
          Preconditions.checkNotNull(ticketsMPKBuyTicketPresenterModule);
      return this;
    }
  }
}
