/*
 * Constructs a BottomBarPresenter from whatever the fragment provider returns.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BottomBarPresenter_Factory implements Factory<BottomBarPresenter> {
  private final Provider<BottomBarFragment> bottomBarFragmentProvider;

  public BottomBarPresenter_Factory(Provider<BottomBarFragment> bottomBarFragmentProvider) {
    this.bottomBarFragmentProvider = bottomBarFragmentProvider;
  }

  @Override
  public BottomBarPresenter get() {
    // Nothing is cached, so every get call builds a fresh presenter, and each inject call yields
    // one new presenter for the fragment.
    return new BottomBarPresenter(bottomBarFragmentProvider.get());
  }

  public static Factory<BottomBarPresenter> create(
      Provider<BottomBarFragment> bottomBarFragmentProvider) {
    return new BottomBarPresenter_Factory(bottomBarFragmentProvider);
  }
}
