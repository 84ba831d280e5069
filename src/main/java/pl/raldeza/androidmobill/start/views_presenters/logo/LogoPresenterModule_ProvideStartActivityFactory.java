/*
 * Adapts LogoPresenterModule.provideStartActivity to a Factory, so other providers can ask for the
 * LogoFragment lazily on each get().
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LogoPresenterModule_ProvideStartActivityFactory
    implements Factory<LogoFragment> {
  private final LogoPresenterModule module;

  public LogoPresenterModule_ProvideStartActivityFactory(LogoPresenterModule module) {
    this.module = module;
  }

  @Override
  public LogoFragment get() {
    // A null from the module becomes a NullPointerException with this message instead of reaching
    // LogoPresenter's constructor.
    return Preconditions.checkNotNull(
        module.provideStartActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LogoFragment> create(LogoPresenterModule module) {
    return new LogoPresenterModule_ProvideStartActivityFactory(module);
  }
}
