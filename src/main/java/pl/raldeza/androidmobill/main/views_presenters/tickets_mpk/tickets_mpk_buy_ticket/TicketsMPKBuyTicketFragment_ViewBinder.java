/*
 * Hands binding to a new view binding for the target, passing the finder and source through. The
 * object it returns is what later undoes the binding through unbind.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_mpk.tickets_mpk_buy_ticket;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TicketsMPKBuyTicketFragment_ViewBinder
    implements ViewBinder<TicketsMPKBuyTicketFragment> {
  @Override
  public Unbinder bind(Finder finder, TicketsMPKBuyTicketFragment target, Object source) {
    return new TicketsMPKBuyTicketFragment_ViewBinding<>(target, finder, source);
  }
}
