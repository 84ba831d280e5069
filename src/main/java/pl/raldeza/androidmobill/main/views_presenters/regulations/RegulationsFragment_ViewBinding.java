/*
 * Fills the progress bar and regulations list fields of a RegulationsFragment when constructed,
 * and nulls them on unbind, after which the binding no longer holds the fragment.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations;

import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class RegulationsFragment_ViewBinding<T extends RegulationsFragment> implements Unbinder {
  protected T target;

  public RegulationsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.recyclerViewRegulations = finder.findRequiredViewAsType(source, R.id.recyclerViewRegulations, "field 'recyclerViewRegulations'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.recyclerViewRegulations = null;

    this.target = null;
  }
}
