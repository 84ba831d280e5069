/*
 * Sets the activity's startPresenter field from the given provider. Each injectMembers call asks
 * the provider again, so whether the presenter is shared depends on that provider.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<StartPresenter> startPresenterProvider;

  public StartActivity_MembersInjector(Provider<StartPresenter> startPresenterProvider) {
    this.startPresenterProvider = startPresenterProvider;
  }

  public static MembersInjector<StartActivity> create(
      Provider<StartPresenter> startPresenterProvider) {
    return new StartActivity_MembersInjector(startPresenterProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // A null activity is rejected with a clear message instead of failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.startPresenter = startPresenterProvider.get();
  }

  public static void injectStartPresenter(
      StartActivity instance, Provider<StartPresenter> startPresenterProvider) {
    // The static variant writes the same field but has no null check.
    instance.startPresenter = startPresenterProvider.get();
  }
}
