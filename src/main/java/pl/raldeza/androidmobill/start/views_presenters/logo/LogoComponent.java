/*
 * Declares the fragment-scoped injector that fills a LogoFragment's injected fields from
 * LogoPresenterModule.
 */
package pl.raldeza.androidmobill.start.views_presenters.logo;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = LogoPresenterModule.class)
public interface LogoComponent {

  void inject(LogoFragment logoFragment);
}
