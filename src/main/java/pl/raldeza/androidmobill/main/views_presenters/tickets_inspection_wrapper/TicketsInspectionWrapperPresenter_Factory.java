/*
 * Builds presenters from a fragment provider, with create as the static entry point the component
 * uses.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TicketsInspectionWrapperPresenter_Factory
    implements Factory<TicketsInspectionWrapperPresenter> {
  private final Provider<TicketsInspectionWrapperFragment> ticketsInspectionWrapperFragmentProvider;

  public TicketsInspectionWrapperPresenter_Factory(
      Provider<TicketsInspectionWrapperFragment> ticketsInspectionWrapperFragmentProvider) {
    this.ticketsInspectionWrapperFragmentProvider = ticketsInspectionWrapperFragmentProvider;
  }

  @Override
  public TicketsInspectionWrapperPresenter get() {
    // Nothing is cached: each get calls the fragment provider and returns a new presenter, so two
    // injections yield two distinct presenters that share the module's fragment.
    return new TicketsInspectionWrapperPresenter(ticketsInspectionWrapperFragmentProvider.get());
  }

  public static Factory<TicketsInspectionWrapperPresenter> create(
      Provider<TicketsInspectionWrapperFragment> ticketsInspectionWrapperFragmentProvider) {
    return new TicketsInspectionWrapperPresenter_Factory(ticketsInspectionWrapperFragmentProvider);
  }
}
