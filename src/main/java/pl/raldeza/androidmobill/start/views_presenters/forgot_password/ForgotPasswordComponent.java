/*
 * Declares the fragment-scoped component that installs the presenter module and injects one
 * forgot-password fragment.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = ForgotPasswordPresenterModule.class)
public interface ForgotPasswordComponent {
    void inject(ForgotPasswordFragment forgotPasswordFragment);
}
