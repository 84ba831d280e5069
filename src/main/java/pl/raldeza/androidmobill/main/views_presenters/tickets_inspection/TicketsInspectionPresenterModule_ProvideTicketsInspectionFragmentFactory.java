/*
 * Wraps the module's fragment method as a factory, which the component uses to feed the presenter
 * factory. Every get calls the module again.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TicketsInspectionPresenterModule_ProvideTicketsInspectionFragmentFactory
    implements Factory<TicketsInspectionFragment> {
  private final TicketsInspectionPresenterModule module;

  public TicketsInspectionPresenterModule_ProvideTicketsInspectionFragmentFactory(
      TicketsInspectionPresenterModule module) {
    this.module = module;
  }

  @Override
  public TicketsInspectionFragment get() {
    // A null from the module throws here, so the presenter never receives a null fragment.
    return Preconditions.checkNotNull(
        module.provideTicketsInspectionFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TicketsInspectionFragment> create(
      TicketsInspectionPresenterModule module) {
    return new TicketsInspectionPresenterModule_ProvideTicketsInspectionFragmentFactory(module);
  }
}
