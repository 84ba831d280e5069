/*
 * Lets the view binding library attach the activity's views by creating a
 * StartActivity_ViewBinding, which is also the returned unbinder.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class StartActivity_ViewBinder implements ViewBinder<StartActivity> {
  @Override
  public Unbinder bind(Finder finder, StartActivity target, Object source) {
    return new StartActivity_ViewBinding<>(target, finder, source);
  }
}
