/*
 * Fills the activity's main content frame, bottom bar frame and drawer from the layout when
 * constructed, and nulls all three fields when unbound.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import android.support.v4.widget.DrawerLayout;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class MainNavActivity_ViewBinding<T extends MainNavActivity> implements Unbinder {
  protected T target;

  public MainNavActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another
    // class. The quoted field name only feeds that error message.
    target.mainFrameLayout = finder.findRequiredViewAsType(source, R.id.frameLayoutMainContent, "field 'mainFrameLayout'", FrameLayout.class);
    target.bottomBarFrameLayout = finder.findRequiredViewAsType(source, R.id.frameLayoutBottomBar, "field 'bottomBarFrameLayout'", FrameLayout.class);
    target.drawer = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mainFrameLayout = null;
    target.bottomBarFrameLayout = null;
    target.drawer = null;

    this.target = null;
  }
}
