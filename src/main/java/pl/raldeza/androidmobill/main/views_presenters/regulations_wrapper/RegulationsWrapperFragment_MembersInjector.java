/*
 * Sets the presenter field on a regulations wrapper fragment by asking the stored provider for an
 * instance every time injection runs.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegulationsWrapperFragment_MembersInjector
    implements MembersInjector<RegulationsWrapperFragment> {
  private final Provider<RegulationsWrapperPresenter> regulationsWrapperPresenterProvider;

  public RegulationsWrapperFragment_MembersInjector(
      Provider<RegulationsWrapperPresenter> regulationsWrapperPresenterProvider) {
    this.regulationsWrapperPresenterProvider = regulationsWrapperPresenterProvider;
  }

  public static MembersInjector<RegulationsWrapperFragment> create(
      Provider<RegulationsWrapperPresenter> regulationsWrapperPresenterProvider) {
    return new RegulationsWrapperFragment_MembersInjector(regulationsWrapperPresenterProvider);
  }

  @Override
  public void injectMembers(RegulationsWrapperFragment instance) {
    // A null fragment is rejected up front with a NullPointerException that carries an explicit
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.regulationsWrapperPresenter = regulationsWrapperPresenterProvider.get();
  }

  /**
   * Static variant that sets the same field from a given provider without an injector instance. It
   * has no explicit null check on the fragment.
   */
  public static void injectRegulationsWrapperPresenter(
      RegulationsWrapperFragment instance,
      Provider<RegulationsWrapperPresenter> regulationsWrapperPresenterProvider) {
    instance.regulationsWrapperPresenter = regulationsWrapperPresenterProvider.get();
  }
}
