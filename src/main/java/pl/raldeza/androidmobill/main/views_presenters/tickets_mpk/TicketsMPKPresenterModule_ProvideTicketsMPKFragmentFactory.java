/*
 * Adapts the module's fragment provision into a Factory; each get asks the module again instead of
 * caching.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TicketsMPKPresenterModule_ProvideTicketsMPKFragmentFactory
    implements Factory<TicketsMPKFragment> {
  private final TicketsMPKPresenterModule module;

  public TicketsMPKPresenterModule_ProvideTicketsMPKFragmentFactory(
      TicketsMPKPresenterModule module) {
    this.module = module;
  }

  @Override
  public TicketsMPKFragment get() {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // the presenter.
    return Preconditions.checkNotNull(
        module.provideTicketsMPKFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TicketsMPKFragment> create(TicketsMPKPresenterModule module) {
    return new TicketsMPKPresenterModule_ProvideTicketsMPKFragmentFactory(module);
  }
}
