/*
 * Supplies the LogoFragment given to its constructor as the LogoFragment binding, returning that
 * same reference on every call.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import dagger.Module;
import dagger.Provides;

@Module
public class LogoPresenterModule {

  private final LogoFragment logoFragment;

  public LogoPresenterModule(LogoFragment logoFragment) {
    this.logoFragment = logoFragment;
  }

  @Provides
  LogoFragment provideStartActivity(){
    return logoFragment;
  }



}
