/*
 * Looks up the two frame layouts by id in the source and assigns them to the activity's fields;
 * unbind clears those fields and drops the stored target.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class StartActivity_ViewBinding<T extends StartActivity> implements Unbinder {
  protected T target;

  public StartActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The lookup fails if the view is absent or has another type; the quoted text names the field
    // in that error.
    target.logoFrameLayout = finder.findRequiredViewAsType(source, R.id.frameLayoutLogo, "field 'logoFrameLayout'", FrameLayout.class);
    target.startContentFrameLayout = finder.findRequiredViewAsType(source, R.id.frameLayoutStartContent, "field 'startContentFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one clears the target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.logoFrameLayout = null;
    target.startContentFrameLayout = null;

    this.target = null;
  }
}
