/*
 * Adapts the module's provide method to a Factory, so the component can hand the fragment to
 * whatever depends on it.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TicketsInspectionWrapperPresenterModule_ProvideTicketsInspectionWrapperFragmentFactory
    implements Factory<TicketsInspectionWrapperFragment> {
  private final TicketsInspectionWrapperPresenterModule module;

  public TicketsInspectionWrapperPresenterModule_ProvideTicketsInspectionWrapperFragmentFactory(
          TicketsInspectionWrapperPresenterModule module) {
    this.module = module;
  }

  @Override
  public TicketsInspectionWrapperFragment get() {
    // A module built with a null fragment shows up here as a NullPointerException with this
    // message, at the first get and not when the module is constructed.
    return Preconditions.checkNotNull(
            module.provideTicketsInspectionWrapperFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TicketsInspectionWrapperFragment> create(
          TicketsInspectionWrapperPresenterModule module) {
    return new TicketsInspectionWrapperPresenterModule_ProvideTicketsInspectionWrapperFragmentFactory(
            module);
  }
}
