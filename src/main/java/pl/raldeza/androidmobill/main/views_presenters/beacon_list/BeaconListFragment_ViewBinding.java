/*
 * Fills the fragment's three @BindView fields from the source and wires the buyByHandTopButton
 * click to buyByHandTopButtonClicked. findRequiredViewAsType fails when a view is missing or has
 * the wrong type, so layout IDs and field types must match. unbind undoes the constructor: it
 * nulls the fields, removes the click listener and drops the target. A second unbind throws
 * IllegalStateException.
 */
package pl.raldeza.androidmobill.main.views_presenters.beacon_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class BeaconListFragment_ViewBinding<T extends BeaconListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same button.
   */
  private View view2131296353;

  public BeaconListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.beaconRecyclerView, "field 'recyclerView'", RecyclerView.class);
    target.progressBarForBuying = finder.findRequiredViewAsType(source, R.id.progressBarForBuying, "field 'progressBarForBuying'", ProgressBar.class);
    target.beaconsViewGroupWrapper = finder.findRequiredViewAsType(source, R.id.beaconsViewGroupWrapper, "field 'beaconsViewGroupWrapper'", ViewGroup.class);
    view = finder.findRequiredView(source, R.id.buyByHandTopButton, "method 'buyByHandTopButtonClicked'");
    view2131296353 = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.buyByHandTopButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;
    target.progressBarForBuying = null;
    target.beaconsViewGroupWrapper = null;

    view2131296353.setOnClickListener(null);
    view2131296353 = null;

    this.target = null;
  }
}
