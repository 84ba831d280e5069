/*
 * Creates a new presenter on every get, taking the fragment from the stored provider first.
 * Nothing is cached, so two get calls return two distinct presenters.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegulationsWrapperPresenter_Factory
    implements Factory<RegulationsWrapperPresenter> {
  private final Provider<RegulationsWrapperFragment> regulationsWrapperFragmentProvider;

  public RegulationsWrapperPresenter_Factory(
      Provider<RegulationsWrapperFragment> regulationsWrapperFragmentProvider) {
    this.regulationsWrapperFragmentProvider = regulationsWrapperFragmentProvider;
  }

  @Override
  public RegulationsWrapperPresenter get() {
    return new RegulationsWrapperPresenter(regulationsWrapperFragmentProvider.get());
  }

  /**
   * Static entry point the component uses to wrap its fragment provider.
   */
  public static Factory<RegulationsWrapperPresenter> create(
      Provider<RegulationsWrapperFragment> regulationsWrapperFragmentProvider) {
    return new RegulationsWrapperPresenter_Factory(regulationsWrapperFragmentProvider);
  }
}
