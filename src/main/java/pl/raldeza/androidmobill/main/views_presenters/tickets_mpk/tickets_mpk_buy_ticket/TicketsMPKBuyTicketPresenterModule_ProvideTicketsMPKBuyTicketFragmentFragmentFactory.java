/*
 * Turns the module's provide method into a factory. get calls the module on every use and rejects
 * a null result.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TicketsMPKBuyTicketPresenterModule_ProvideTicketsMPKBuyTicketFragmentFragmentFactory
    implements Factory<TicketsMPKBuyTicketFragment> {
  private final TicketsMPKBuyTicketPresenterModule module;

  public TicketsMPKBuyTicketPresenterModule_ProvideTicketsMPKBuyTicketFragmentFragmentFactory(
      TicketsMPKBuyTicketPresenterModule module) {
    this.module = module;
  }

  @Override
  public TicketsMPKBuyTicketFragment get() {
    // The provide method is not marked Nullable, so a null fragment throws a NullPointerException
    // with this message. That happens when get is called, not when the module is built.
    return Preconditions.checkNotNull(
        module.provideTicketsMPKBuyTicketFragmentFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The component uses this static creator; it does the same as calling the constructor directly.
   */
  public static Factory<TicketsMPKBuyTicketFragment>
      create(TicketsMPKBuyTicketPresenterModule module) {
    return new TicketsMPKBuyTicketPresenterModule_ProvideTicketsMPKBuyTicketFragmentFragmentFactory(
        module);
  }
}
