/*
 * Exposes the module's provideStartActivity as a provider. Each get calls the module again and
 * turns a null result into a NullPointerException with the given message.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StartPresenterModule_ProvideStartActivityFactory implements Factory<StartActivity> {
  private final StartPresenterModule module;

  public StartPresenterModule_ProvideStartActivityFactory(StartPresenterModule module) {  
    this.module = module;
  }

  @Override
  public StartActivity get() {  
    return Preconditions.checkNotNull(
        module.provideStartActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StartActivity> create(StartPresenterModule module) {  
    return new StartPresenterModule_ProvideStartActivityFactory(module);
  }
}
