/*
 * Assembles the injection graph for the tickets screen: a module holding the fragment feeds a
 * fragment provider, which feeds a presenter factory, which feeds the members injector that sets
 * the fragment's presenter field. The builder must receive a non-null module before build. inject
 * then gets a presenter from the factory, which creates a fresh one on each call, as no provider
 * here caches its result.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerTicketsMPKComponent implements TicketsMPKComponent {
  private Provider<TicketsMPKFragment> provideTicketsMPKFragmentProvider;
  private Provider<TicketsMPKPresenter> ticketsMPKPresenterProvider;
  private MembersInjector<TicketsMPKFragment> ticketsMPKFragmentMembersInjector;

  private DaggerTicketsMPKComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider wraps the one built just before it, so the module must already be
   * on the builder.
   */
  private void initialize(final Builder builder) {

    this.provideTicketsMPKFragmentProvider =
        TicketsMPKPresenterModule_ProvideTicketsMPKFragmentFactory.create(
            builder.ticketsMPKPresenterModule);

    this.ticketsMPKPresenterProvider =
        TicketsMPKPresenter_Factory.create(provideTicketsMPKFragmentProvider);

    this.ticketsMPKFragmentMembersInjector =
        TicketsMPKFragment_MembersInjector.create(ticketsMPKPresenterProvider);
  }

  @Override
  public void inject(TicketsMPKFragment ticketsMPKFragment) {
    ticketsMPKFragmentMembersInjector.injectMembers(ticketsMPKFragment);
  }

  public static final class Builder {
    private TicketsMPKPresenterModule ticketsMPKPresenterModule;

    private Builder() {}

    public TicketsMPKComponent build() {
      // Build fails with IllegalStateException when no module was set.
      if (ticketsMPKPresenterModule == null) {
        throw new IllegalStateException(
            TicketsMPKPresenterModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerTicketsMPKComponent(this);
    }

    public Builder ticketsMPKPresenterModule(TicketsMPKPresenterModule ticketsMPKPresenterModule) {
      // Null is rejected at once with a NullPointerException rather than failing later in build.
      this.ticketsMPKPresenterModule = Preconditions.checkNotNull(ticketsMPKPresenterModule);
      return this;
    }
  }
}
