/*
 * Sets a BottomBarFragment's bottomBarPresenter field from a presenter provider. This is done
 * either by an instance made through create or by the static helper.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BottomBarFragment_MembersInjector implements MembersInjector<BottomBarFragment> {
  private final Provider<BottomBarPresenter> bottomBarPresenterProvider;

  public BottomBarFragment_MembersInjector(Provider<BottomBarPresenter> bottomBarPresenterProvider) {
    this.bottomBarPresenterProvider = bottomBarPresenterProvider;
  }

  public static MembersInjector<BottomBarFragment> create(
      Provider<BottomBarPresenter> bottomBarPresenterProvider) {
    return new BottomBarFragment_MembersInjector(bottomBarPresenterProvider);
  }

  @Override
  public void injectMembers(BottomBarFragment instance) {
    // Rejects a null fragment with a NullPointerException before touching its field.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bottomBarPresenter = bottomBarPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, this helper has no explicit null check, so a null instance fails at the
   * field assignment.
   */
  public static void injectBottomBarPresenter(
      BottomBarFragment instance, Provider<BottomBarPresenter> bottomBarPresenterProvider) {
    instance.bottomBarPresenter = bottomBarPresenterProvider.get();
  }
}
