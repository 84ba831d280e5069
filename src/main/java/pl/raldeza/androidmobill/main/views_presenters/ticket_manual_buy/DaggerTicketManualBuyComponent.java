/*
 * Assembles the manual buy screen's dependencies. The Builder demands a TicketManualBuyModule, and
 * initialize chains the module's fragment provider into a presenter factory and then into a
 * members injector. inject passes a fragment to that injector to fill its presenter field. Because
 * the presenter factory constructs a new object on every get, each inject call hands the fragment
 * a fresh presenter.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTicketManualBuyComponent implements TicketManualBuyComponent {
  private Provider<TicketManualBuyFragment> provideTicketManualBuyFragmentProvider;

  private Provider<TicketManualBuyPresenter> ticketManualBuyPresenterProvider;

  private MembersInjector<TicketManualBuyFragment> ticketManualBuyFragmentMembersInjector;

  private DaggerTicketManualBuyComponent(Builder builder) {  
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider wraps the one built before it, so this order is required.
   */
  private void initialize(final Builder builder) {  

    this.provideTicketManualBuyFragmentProvider = TicketManualBuyModule_ProvideTicketManualBuyFragmentFactory.create(builder.ticketManualBuyModule);

    this.ticketManualBuyPresenterProvider = TicketManualBuyPresenter_Factory.create(provideTicketManualBuyFragmentProvider);

    this.ticketManualBuyFragmentMembersInjector = TicketManualBuyFragment_MembersInjector.create(ticketManualBuyPresenterProvider);
  }

  @Override
  public void inject(TicketManualBuyFragment fragment) {  
    ticketManualBuyFragmentMembersInjector.injectMembers(fragment);
  }

  public static final class Builder {
    private TicketManualBuyModule ticketManualBuyModule;

    private Builder() {  
    }

    public TicketManualBuyComponent build() {  
      // Fails fast with IllegalStateException when the module setter was never called; the setter
      // itself already rejects null.
      if (ticketManualBuyModule == null) {
        throw new IllegalStateException(TicketManualBuyModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTicketManualBuyComponent(this);
    }

    public Builder ticketManualBuyModule(TicketManualBuyModule ticketManualBuyModule) {  
      this.ticketManualBuyModule = Preconditions.checkNotNull(ticketManualBuyModule);
      return this;
    }
  }
}
