/*
 * Wires an EditCarFragment to a new EditCarPresenter that holds that same fragment. The Builder
 * requires an EditCarPresenterModule, and build then runs initialize, which chains three
 * providers: the module's fragment provider feeds the presenter factory, and the presenter factory
 * feeds the members injector. inject passes a fragment to that injector, which sets the fragment's
 * editCarPresenter field.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerEditCarComponent implements EditCarComponent {
  private Provider<EditCarFragment> provideEditCarFragmentProvider;

  private Provider<EditCarPresenter> editCarPresenterProvider;

  private MembersInjector<EditCarFragment> editCarFragmentMembersInjector;

  private DaggerEditCarComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each provider is built from the one created just before it, so this order must hold; moving a
   * line up would hand a still-null field to the next factory.
   */
  private void initialize(final Builder builder) {

    this.provideEditCarFragmentProvider =
        EditCarPresenterModule_ProvideEditCarFragmentFactory.create(builder.editCarPresenterModule);

    this.editCarPresenterProvider =
        EditCarPresenter_Factory.create(provideEditCarFragmentProvider);

    this.editCarFragmentMembersInjector =
        EditCarFragment_MembersInjector.create(editCarPresenterProvider);
  }

  @Override
  public void inject(EditCarFragment editCarFragment) {
    // Nothing in the provider chain caches, so each inject call builds a fresh EditCarPresenter.
    editCarFragmentMembersInjector.injectMembers(editCarFragment);
  }

  public static final class Builder {
    private EditCarPresenterModule editCarPresenterModule;

    private Builder() {}

    public EditCarComponent build() {
      // The module is the only source of the fragment the presenter needs, so build refuses to
      // continue without one.
      if (editCarPresenterModule == null) {
        throw new IllegalStateException(EditCarPresenterModule.class.getCanonicalName()
            + " must be set");
      }
      return new DaggerEditCarComponent(this);
    }

    public Builder editCarPresenterModule(EditCarPresenterModule editCarPresenterModule) {
      // A null module is rejected here with a NullPointerException, before build's own check could
      // see it.
      this.editCarPresenterModule = Preconditions.checkNotNull(editCarPresenterModule);
      return this;
    }
  }
}
