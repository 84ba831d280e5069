/*
 * Finds the fragment's annotated views in the source by id and assigns them to its fields. It also
 * wires the two arrow images to the fragment's click handlers, and unbind reverses all of this.
 * Every lookup is required, so an id missing from the layout fails at bind time with the given
 * field or method description. The arrow views are kept only so that unbind can remove their
 * listeners.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_trips;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class LineTripsFragment_ViewBinding<T extends LineTripsFragment> implements Unbinder {
  /**
   * Bound fragment. It is null after unbind, and that null is how a second unbind is detected.
   */
  protected T target;

  private View imageViewArrowLeftView;

  private View imageViewArrowRightView;

  public LineTripsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.textViewLineName = finder.findRequiredViewAsType(source, R.id.textViewLineName, "field 'textViewLineName'", TextView.class);
    target.imageViewTransportMode = finder.findRequiredViewAsType(source, R.id.imageViewTransportMode, "field 'imageViewTransportMode'", ImageView.class);
    target.textViewDate = finder.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewGroupName = finder.findRequiredViewAsType(source, R.id.textViewGroupName, "field 'textViewGroupName'", TextView.class);
    target.spinnerIntervals = finder.findRequiredViewAsType(source, R.id.spinnerIntervals, "field 'spinnerIntervals'", Spinner.class);
    target.recyclerViewLines = finder.findRequiredViewAsType(source, R.id.recyclerViewLines, "field 'recyclerViewLines'", RecyclerView.class);
    target.progressBarLines = finder.findRequiredViewAsType(source, R.id.progressBarLines, "field 'progressBarLines'", ProgressBar.class);
    View view;
    view = finder.findRequiredView(source, R.id.imageViewArrowLeft, "method 'onArrowLeftClicked'");
    imageViewArrowLeftView = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener, which ignores repeat clicks in
    // quick succession, before reaching the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowLeftClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewArrowRight, "method 'onArrowRightClicked'");
    imageViewArrowRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowRightClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewLineName = null;
    target.imageViewTransportMode = null;
    target.textViewDate = null;
    target.textViewGroupName = null;
    target.spinnerIntervals = null;
    target.recyclerViewLines = null;
    target.progressBarLines = null;

    // Removing the listeners stops the arrow views from keeping the fragment reachable through the
    // anonymous listeners.
    imageViewArrowLeftView.setOnClickListener(null);
    imageViewArrowLeftView = null;
    imageViewArrowRightView.setOnClickListener(null);
    imageViewArrowRightView = null;

    this.target = null;
  }
}
