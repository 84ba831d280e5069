/*
 * Binds the manual ticket buying fragment's company list and progress bar to views found in
 * source, and clears them again on unbind. The constructor needs the layout to exist already, and
 * unbind may run only once.
 */
package pl.raldeza.androidmobill.main.views_presenters.ticket_manual_buy;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class TicketManualBuyFragment_ViewBinding<T extends TicketManualBuyFragment> implements Unbinder {
  protected T target;

  public TicketManualBuyFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup: a missing id or a view of another type throws, so the field is never left
    // null.
    target.recyclerViewCompanies = finder.findRequiredViewAsType(source, R.id.recyclerViewCompanies, "field 'recyclerViewCompanies'", RecyclerView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewCompanies = null;
    target.progressBar = null;

    this.target = null;
  }
}
