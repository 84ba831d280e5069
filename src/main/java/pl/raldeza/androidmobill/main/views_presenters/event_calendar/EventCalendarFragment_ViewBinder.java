/*
 * Hands `EventCalendarFragment` view binding to a new `EventCalendarFragment_ViewBinding` for the
 * given source.
 */
package pl.raldeza.androidmobill.main.views_presenters.event_calendar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventCalendarFragment_ViewBinder implements ViewBinder<EventCalendarFragment> {
  @Override
  public Unbinder bind(Finder finder, EventCalendarFragment target, Object source) {
    return new EventCalendarFragment_ViewBinding<>(target, finder, source);
  }
}
