/*
 * Dagger factory that supplies the LineSearchFragment by calling the module's provider method on
 * each get.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LineSearchPresenterModule_ProvideLineSearchFragmentFactory implements Factory<LineSearchFragment> {
  private final LineSearchPresenterModule module;

  public LineSearchPresenterModule_ProvideLineSearchFragmentFactory(LineSearchPresenterModule module) {
    this.module = module;
  }

  @Override
  public LineSearchFragment get() {
    // A null from the module raises NullPointerException with this message, as the provider method
    // is not @Nullable.
    return Preconditions.checkNotNull(
        module.provideLineSearchFragment(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Wraps a module so the component can use it as a provider.
   */
  public static Factory<LineSearchFragment> create(LineSearchPresenterModule module) {
    return new LineSearchPresenterModule_ProvideLineSearchFragmentFactory(module);
  }
}
