/*
 * Dagger component, backed by LoginPresenterModule, that fills a LoginFragment's injected fields.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = LoginPresenterModule.class)
public interface LoginComponent {

    void inject(LoginFragment loginFragment);

}
