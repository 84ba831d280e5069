/*
 * Builds presenters from a fragment provider. The component passes in the module's fragment
 * factory, so each presenter gets the module's fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsInspectionPresenter_Factory
    implements Factory<TicketsInspectionPresenter> {
  private final Provider<TicketsInspectionFragment> ticketsInspectionFragmentProvider;

  public TicketsInspectionPresenter_Factory(
      Provider<TicketsInspectionFragment> ticketsInspectionFragmentProvider) {
    this.ticketsInspectionFragmentProvider = ticketsInspectionFragmentProvider;
  }

  @Override
  public TicketsInspectionPresenter get() {
    // Nothing is cached: every get builds a new presenter and asks the provider for the fragment
    // again.
    return new TicketsInspectionPresenter(ticketsInspectionFragmentProvider.get());
  }

  public static Factory<TicketsInspectionPresenter> create(
      Provider<TicketsInspectionFragment> ticketsInspectionFragmentProvider) {
    return new TicketsInspectionPresenter_Factory(ticketsInspectionFragmentProvider);
  }
}
