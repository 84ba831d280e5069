/*
 * Looks up the bottom bar's two LinearLayouts in the source view, assigns them to the fragment,
 * and clears them again on unbind.
 */
package pl.raldeza.androidmobill.main.views_presenters.bottom_bar;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class BottomBarFragment_ViewBinding<T extends BottomBarFragment> implements Unbinder {
  protected T target;

  public BottomBarFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required, so a layout that lacks either id, or holds another view type
    // there, fails here.
    target.linearLayoutSettings = finder.findRequiredViewAsType(source, R.id.linearLayoutSettings, "field 'linearLayoutSettings'", LinearLayout.class);
    target.linearLayoutFavourites = finder.findRequiredViewAsType(source, R.id.linearLayoutFavourites, "field 'linearLayoutFavourites'", LinearLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.linearLayoutSettings = null;
    target.linearLayoutFavourites = null;

    this.target = null;
  }
}
