/*
 * Fills the wrapper fragment's tab layout and child container fields with views found through a
 * Finder from the given source, and clears them again on unbind.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class TicketsInspectionWrapperFragment_ViewBinding<T extends TicketsInspectionWrapperFragment>
    implements Unbinder {
  protected T target;

  public TicketsInspectionWrapperFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.fragmentChildContainer = finder.findRequiredViewAsType(source, R.id.fragmentChildContainer, "field 'fragmentChildContainer'", ViewGroup.class);

  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.fragmentChildContainer = null;

    this.target = null;
  }
}
