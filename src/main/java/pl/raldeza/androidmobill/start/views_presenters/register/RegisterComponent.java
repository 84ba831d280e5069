/*
 * Declares the fragment-scoped injector that fills a RegisterFragment's injected fields from
 * RegisterPresenterModule.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = RegisterPresenterModule.class)
public interface RegisterComponent {

  void inject(RegisterFragment registerFragment);
}
