/*
 * Sets the wrapper fragment's presenter field from a presenter provider, either through the
 * instance method the component calls or through the static helper.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketsInspectionWrapperFragment_MembersInjector
    implements MembersInjector<TicketsInspectionWrapperFragment> {
  private final Provider<TicketsInspectionWrapperPresenter> ticketsInspectionWrapperPresenterProvider;

  public TicketsInspectionWrapperFragment_MembersInjector(
      Provider<TicketsInspectionWrapperPresenter> ticketsInspectionWrapperPresenterProvider) {
    this.ticketsInspectionWrapperPresenterProvider = ticketsInspectionWrapperPresenterProvider;
  }

  public static MembersInjector<TicketsInspectionWrapperFragment> create(
      Provider<TicketsInspectionWrapperPresenter> ticketsInspectionWrapperPresenterProvider) {
    return new TicketsInspectionWrapperFragment_MembersInjector(
        ticketsInspectionWrapperPresenterProvider);
  }

  /**
   * Each call asks the provider again, so with the component's wiring a second injection replaces
   * the field with a new presenter; a null fragment gets a descriptive NullPointerException before
   * the provider runs.
   */
  @Override
  public void injectMembers(TicketsInspectionWrapperFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ticketsInspectionWrapperPresenter =
        ticketsInspectionWrapperPresenterProvider.get();
  }

  /**
   * Works without an injector instance; a null instance fails only at the field write, after the
   * provider has already run.
   */
  public static void injectTicketsInspectionWrapperPresenter(
          TicketsInspectionWrapperFragment instance,
      Provider<TicketsInspectionWrapperPresenter> ticketsInspectionWrapperPresenterProvider) {
    instance.ticketsInspectionWrapperPresenter =
        ticketsInspectionWrapperPresenterProvider.get();
  }
}
