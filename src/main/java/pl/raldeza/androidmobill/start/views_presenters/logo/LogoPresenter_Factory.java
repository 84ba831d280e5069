/*
 * Builds LogoPresenter instances from a LogoFragment provider.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LogoPresenter_Factory implements Factory<LogoPresenter> {
  private final Provider<LogoFragment> logoFragmentProvider;

  public LogoPresenter_Factory(Provider<LogoFragment> logoFragmentProvider) {
    this.logoFragmentProvider = logoFragmentProvider;
  }

  @Override
  public LogoPresenter get() {
    // Nothing is cached: each get() constructs a fresh LogoPresenter and asks the fragment
    // provider again, so two injections yield two presenters over the module's same fragment.
    return new LogoPresenter(logoFragmentProvider.get());
  }

  public static Factory<LogoPresenter> create(Provider<LogoFragment> logoFragmentProvider) {
    return new LogoPresenter_Factory(logoFragmentProvider);
  }
}
