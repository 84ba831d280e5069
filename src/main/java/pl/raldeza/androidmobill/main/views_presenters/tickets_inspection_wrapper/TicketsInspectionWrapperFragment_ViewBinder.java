/*
 * Adapts the wrapper fragment to ButterKnife's ViewBinder by creating a ViewBinding for the
 * target, whose returned Unbinder later clears the bound views.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TicketsInspectionWrapperFragment_ViewBinder
    implements ViewBinder<TicketsInspectionWrapperFragment> {
  @Override
  public Unbinder bind(
      Finder finder, TicketsInspectionWrapperFragment target, Object source) {
    return new TicketsInspectionWrapperFragment_ViewBinding<>(target, finder, source);
  }
}
