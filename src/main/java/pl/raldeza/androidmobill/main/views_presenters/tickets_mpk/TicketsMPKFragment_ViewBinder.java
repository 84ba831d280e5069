/*
 * Creates the view binding for a TicketsMPKFragment from a finder and the source that holds its
 * views.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TicketsMPKFragment_ViewBinder
    implements ViewBinder<TicketsMPKFragment> {
  @Override
  public Unbinder bind(Finder finder, TicketsMPKFragment target, Object source) {
    return new TicketsMPKFragment_ViewBinding<>(target, finder, source);
  }
}
