/*
 * Writes a LogoPresenter into a LogoFragment's logoPresenter field. The presenter is taken from
 * the supplied provider at the moment of injection, not at construction.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LogoFragment_MembersInjector implements MembersInjector<LogoFragment> {
  private final Provider<LogoPresenter> logoPresenterProvider;

  public LogoFragment_MembersInjector(Provider<LogoPresenter> logoPresenterProvider) {
    this.logoPresenterProvider = logoPresenterProvider;
  }

  public static MembersInjector<LogoFragment> create(Provider<LogoPresenter> logoPresenterProvider) {
      return new LogoFragment_MembersInjector(logoPresenterProvider);
  }

  @Override
  public void injectMembers(LogoFragment instance) {
    // A null target is rejected up front with a NullPointerException that carries an explicit
    // message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logoPresenter = logoPresenterProvider.get();
  }

  // Static variant that sets the same field; unlike injectMembers, it does not check instance for
  // null first.
  public static void injectLogoPresenter(LogoFragment instance, Provider<LogoPresenter> logoPresenterProvider) {
    instance.logoPresenter = logoPresenterProvider.get();
  }
}
