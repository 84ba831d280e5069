/*
 * Supplies the fragment passed to its constructor as the EditCarFragment dependency, so the
 * presenter receives the same fragment that built the component.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import dagger.Module;
import dagger.Provides;

@Module
public class EditCarPresenterModule {

  private EditCarFragment editCarFragment;

  public EditCarPresenterModule(EditCarFragment editCarFragment){
    this.editCarFragment = editCarFragment;
  }

  @Provides
  EditCarFragment provideEditCarFragment(){
    return editCarFragment;
  }

}
