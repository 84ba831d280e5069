/*
 * Assigns the fragment's tab layout and pager from the source views and clears both on unbind.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class TicketsMPKFragment_ViewBinding<T extends TicketsMPKFragment> implements Unbinder {
  protected T target;

  public TicketsMPKFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required; a missing or mistyped view makes construction fail.
    target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.viewPager = null;

    this.target = null;
  }
}
