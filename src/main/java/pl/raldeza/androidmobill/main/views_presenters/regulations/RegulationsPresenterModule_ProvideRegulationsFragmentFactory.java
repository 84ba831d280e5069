/*
 * Exposes the module's fragment as a Factory. get() calls the module on every request and throws
 * if the result is null, which happens only when the module was built with a null fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RegulationsPresenterModule_ProvideRegulationsFragmentFactory implements Factory<RegulationsFragment> {
  private final RegulationsPresenterModule module;

  public RegulationsPresenterModule_ProvideRegulationsFragmentFactory(RegulationsPresenterModule module) {
    this.module = module;
  }

  @Override
  public RegulationsFragment get() {  
    return Preconditions.checkNotNull(
        module.provideRegulationsFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor; the component uses this form.
   */
  public static Factory<RegulationsFragment> create(RegulationsPresenterModule module) {  
    return new RegulationsPresenterModule_ProvideRegulationsFragmentFactory(module);
  }
}
