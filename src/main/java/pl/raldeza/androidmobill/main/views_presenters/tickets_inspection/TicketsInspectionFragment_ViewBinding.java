/*
 * Binds the tickets inspection fragment's ticket list and progress bar to views found in source.
 * unbind nulls them again, so the fragment keeps no views after its layout is gone.
 */
package pl.raldeza.androidmobill.main.views_presenters.tickets_inspection;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class TicketsInspectionFragment_ViewBinding<T extends TicketsInspectionFragment> implements Unbinder {
  protected T target;

  public TicketsInspectionFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class.
    target.recyclerViewViewTickets = finder.findRequiredViewAsType(source, R.id.recyclerViewViewTickets, "field 'recyclerViewViewTickets'", RecyclerView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerViewViewTickets = null;
    target.progressBar = null;

    // Clearing target marks this binding as used up, and calling unbind again throws.
    this.target = null;
  }
}
