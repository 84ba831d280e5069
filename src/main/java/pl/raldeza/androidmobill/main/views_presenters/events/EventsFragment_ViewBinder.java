/*
 * Hands ButterKnife an EventsFragment_ViewBinding for a target and source; that binding does the
 * actual field and click wiring.
 */
package pl.raldeza.androidmobill.main.views_presenters.events;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EventsFragment_ViewBinder implements ViewBinder<EventsFragment> {
    @Override
    public Unbinder bind(Finder finder, EventsFragment target, Object source) {
        return new EventsFragment_ViewBinding<>(target, finder, source);
    }
}
