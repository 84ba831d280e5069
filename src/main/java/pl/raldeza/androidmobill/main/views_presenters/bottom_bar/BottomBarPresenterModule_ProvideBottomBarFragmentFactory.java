/*
 * Provider that asks BottomBarPresenterModule for the fragment on each get call; the component
 * feeds it to the presenter factory.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BottomBarPresenterModule_ProvideBottomBarFragmentFactory implements Factory<BottomBarFragment> {
  private final BottomBarPresenterModule module;

  public BottomBarPresenterModule_ProvideBottomBarFragmentFactory(BottomBarPresenterModule module) {
    this.module = module;
  }

  @Override
  public BottomBarFragment get() {
    // A module built with a null fragment makes every get throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideBottomBarFragment(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BottomBarFragment> create(BottomBarPresenterModule module) {
    return new BottomBarPresenterModule_ProvideBottomBarFragmentFactory(module);
  }
}
