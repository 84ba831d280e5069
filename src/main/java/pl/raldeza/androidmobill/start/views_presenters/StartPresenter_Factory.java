/*
 * Builds a new StartPresenter on every get, passing the activity taken from the given provider.
 * Nothing is cached here, so two calls give two presenters.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartPresenter_Factory implements Factory<StartPresenter> {
  private final Provider<StartActivity> startActivityProvider;

  public StartPresenter_Factory(Provider<StartActivity> startActivityProvider) {  
    this.startActivityProvider = startActivityProvider;
  }

  @Override
  public StartPresenter get() {  
    return new StartPresenter(startActivityProvider.get());
  }

  public static Factory<StartPresenter> create(Provider<StartActivity> startActivityProvider) {  
    return new StartPresenter_Factory(startActivityProvider);
  }
}
