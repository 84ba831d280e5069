/*
 * Supplies ButterKnife's binder for the fragment; bind returns a new
 * TicketsInspectionFragment_ViewBinding from the target, finder and source as the Unbinder.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TicketsInspectionFragment_ViewBinder
    implements ViewBinder<TicketsInspectionFragment> {
  @Override
  public Unbinder bind(
      final Finder finder, final TicketsInspectionFragment target, Object source) {
    return new TicketsInspectionFragment_ViewBinding<>(target, finder, source);
  }
}
