/*
 * Wraps the module's provide method as a factory, so each get calls the module and returns its
 * fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegulationsWrapperPresenterModule_ProvideRegulationsWrapperFragmentFactory
    implements Factory<RegulationsWrapperFragment> {
  private final RegulationsWrapperPresenterModule module;

  public RegulationsWrapperPresenterModule_ProvideRegulationsWrapperFragmentFactory(
      RegulationsWrapperPresenterModule module) {
    this.module = module;
  }

  @Override
  public RegulationsWrapperFragment get() {
    // If the module holds null, for example because it was constructed with null, get throws a
    // NullPointerException with this message instead of passing null on.
    return Preconditions.checkNotNull(
        module.provideRegulationsWrapperFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RegulationsWrapperFragment>
      create(RegulationsWrapperPresenterModule module) {
    return new RegulationsWrapperPresenterModule_ProvideRegulationsWrapperFragmentFactory(module);
  }
}
