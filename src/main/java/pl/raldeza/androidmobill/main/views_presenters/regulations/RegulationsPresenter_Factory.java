/*
 * Builds a new RegulationsPresenter on every get(), taking the fragment from the given provider at
 * that moment rather than when the factory is built.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegulationsPresenter_Factory implements Factory<RegulationsPresenter> {
  private final Provider<RegulationsFragment> ticketsInspectionFragmentProvider;

  public RegulationsPresenter_Factory(
      Provider<RegulationsFragment> ticketsInspectionFragmentProvider) {
    this.ticketsInspectionFragmentProvider = ticketsInspectionFragmentProvider;
  }

  @Override
  public RegulationsPresenter get() {
    // No instance is cached, so two calls return two presenters that share the one fragment the
    // module holds.
    return new RegulationsPresenter(ticketsInspectionFragmentProvider.get());
  }

  public static Factory<RegulationsPresenter> create(
      Provider<RegulationsFragment> ticketsInspectionFragmentProvider) {
    return new RegulationsPresenter_Factory(ticketsInspectionFragmentProvider);
  }
}
