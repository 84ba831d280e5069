/*
 * Butter Knife entry point for BottomBarFragment: bind creates the binding that fills the
 * fragment's layout fields and returns it for later unbinding.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class BottomBarFragment_ViewBinder implements ViewBinder<BottomBarFragment> {
  @Override public Unbinder bind(Finder finder, BottomBarFragment target, Object source) {
    return new BottomBarFragment_ViewBinding<>(target, finder, source);
  }
}
