/*
 * Links the fragment's view fields to views found by id in the inflated layout, and clears them
 * again on unbind. The constructor fills all nine fields; `unbind` sets each of them to null and
 * then drops the target. An instance can be unbound only once.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class EventCalendarFragment_ViewBinding<T extends EventCalendarFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view with that id and type. The quoted field name is the label Butter
   * Knife uses when the lookup fails.
   */
  public EventCalendarFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerViewEvents = finder.findRequiredViewAsType(source, R.id.recyclerViewEvents, "field 'recyclerViewEvents'", RecyclerView.class);
    target.textViewDayName = finder.findRequiredViewAsType(source, R.id.textViewDayName, "field 'textViewDayName'", TextView.class);
    target.textViewDayNumber = finder.findRequiredViewAsType(source, R.id.textViewDayNumber, "field 'textViewDayNumber'", TextView.class);
    target.frameLayoutCaldroid = finder.findRequiredViewAsType(source, R.id.frameLayoutCaldroid, "field 'frameLayoutCaldroid'", FrameLayout.class);
    target.mainLoadingContainer = finder.findRequiredViewAsType(source, R.id.mainContainer, "field 'mainLoadingContainer'", LinearLayout.class);
    target.linearLayoutLoading = finder.findRequiredViewAsType(source, R.id.linearLayoutLoading, "field 'linearLayoutLoading'", LinearLayout.class);
    target.linearLayoutRefresh = finder.findRequiredViewAsType(source, R.id.linearLayoutRefresh, "field 'linearLayoutRefresh'", LinearLayout.class);
    target.textViewRefresh = finder.findRequiredViewAsType(source, R.id.textViewRefresh, "field 'textViewRefresh'", TextView.class);
    target.textViewLoading = finder.findRequiredViewAsType(source, R.id.textViewLoading, "field 'textViewLoading'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second `unbind` finds the target already cleared and throws, instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewEvents = null;
    target.textViewDayName = null;
    target.textViewDayNumber = null;
    target.frameLayoutCaldroid = null;
    target.mainLoadingContainer = null;
    target.linearLayoutLoading = null;
    target.linearLayoutRefresh = null;
    target.textViewRefresh = null;
    target.textViewLoading = null;

    // Dropping the target both marks this binding as finished and releases the fragment.
    this.target = null;
  }
}
