/*
 * Declares the injection graph for the edit-car screen, built from EditCarPresenterModule; inject
 * fills an EditCarFragment's injected fields.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import dagger.Component;

import pl.raldeza.androidmobill.util.FragmentScoped;

@FragmentScoped
@Component(modules = {EditCarPresenterModule.class})
public interface EditCarComponent {

  void inject(EditCarFragment editCarFragment);

}
