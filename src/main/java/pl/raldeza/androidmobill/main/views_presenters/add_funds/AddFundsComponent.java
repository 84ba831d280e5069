package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

/**
 * This is a Dagger component.
 * <P>
 * The goal of this component is to specify what should be injected (i.e. {@link AddFundsFragment})
 * and from which module (i.e. {@link AddFundsPresenterModule} it should get it.
 */
@FragmentScoped
@Component(modules = AddFundsPresenterModule.class)
public interface AddFundsComponent {

    void inject(AddFundsFragment editTaskFragment);
}
