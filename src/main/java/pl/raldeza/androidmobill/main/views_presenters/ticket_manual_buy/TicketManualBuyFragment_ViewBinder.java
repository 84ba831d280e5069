/*
 * Lets ButterKnife bind a TicketManualBuyFragment by creating a
 * TicketManualBuyFragment_ViewBinding for the given target and source; the returned Unbinder
 * undoes those bindings.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TicketManualBuyFragment_ViewBinder implements ViewBinder<TicketManualBuyFragment> {
  @Override
  public Unbinder bind(Finder finder, TicketManualBuyFragment target, Object source) {
    return new TicketManualBuyFragment_ViewBinding<>(target, finder, source);
  }
}
