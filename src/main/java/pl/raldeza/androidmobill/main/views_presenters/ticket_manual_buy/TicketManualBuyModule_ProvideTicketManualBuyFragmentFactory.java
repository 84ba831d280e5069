/*
 * Adapts the module's provideTicketManualBuyFragment method into a Factory. Each get calls the
 * module anew and throws if it returns null, which happens only when the module was constructed
 * with a null fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TicketManualBuyModule_ProvideTicketManualBuyFragmentFactory implements Factory<TicketManualBuyFragment> {
  private final TicketManualBuyModule module;

  public TicketManualBuyModule_ProvideTicketManualBuyFragmentFactory(TicketManualBuyModule module) {  
    this.module = module;
  }

  @Override
  public TicketManualBuyFragment get() {  
    return Preconditions.checkNotNull(module.provideTicketManualBuyFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TicketManualBuyFragment> create(TicketManualBuyModule module) {  
    return new TicketManualBuyModule_ProvideTicketManualBuyFragmentFactory(module);
  }
}
