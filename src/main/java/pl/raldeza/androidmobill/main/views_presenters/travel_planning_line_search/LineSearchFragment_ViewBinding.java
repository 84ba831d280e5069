/*
 * Assigns a LineSearchFragment's four widget fields from views located through a ButterKnife
 * Finder and nulls them again in unbind. No listeners are attached here, so unbind only clears the
 * fields and then the target.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning_line_search;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class LineSearchFragment_ViewBinding<T extends LineSearchFragment> implements Unbinder {
  protected T target;

  public LineSearchFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the id is absent or the view has a
    // different type.
    target.textViewDate = finder.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.editTextFilter = finder.findRequiredViewAsType(source, R.id.editTextFilter, "field 'editTextFilter'", EditText.class);
    target.progressBarLines = finder.findRequiredViewAsType(source, R.id.progressBarLines, "field 'progressBarLines'", ProgressBar.class);
    target.recyclerViewLines = finder.findRequiredViewAsType(source, R.id.recyclerViewLines, "field 'recyclerViewLines'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewDate = null;
    target.editTextFilter = null;
    target.progressBarLines = null;
    target.recyclerViewLines = null;

    this.target = null;
  }
}
