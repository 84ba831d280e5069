/*
 * Connects a TravelPlanningFragment's widget fields and click handlers to views found through a
 * ButterKnife Finder, and reverses that in unbind. The constructor fills six typed fields and
 * attaches listeners to four views, keeping each of those views so unbind can detach its listener;
 * unbind works once and throws on any later call.
 */
package pl.raldeza.androidmobill.main.views_presenters.travel_planning;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class TravelPlanningFragment_ViewBinding<T extends TravelPlanningFragment> implements Unbinder {
  /**
   * Cleared by unbind, so a null value marks bindings that were already released.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener set here; the next three fields serve the same purpose.
   */
  private View imageViewFromView;

  private View imageViewToView;

  private View searchOnMapButtonView;

  private View searchTimeTableButtonView;

  public TravelPlanningFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each clickable view; its value is stored in a field before the next lookup
    // replaces it.
    View view;
    // Each required lookup throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.radioButtonArriveByFalse = finder.findRequiredViewAsType(source, R.id.radioButtonArriveByFalse, "field 'radioButtonArriveByFalse'", RadioButton.class);
    target.radioButtonArriveByTrue = finder.findRequiredViewAsType(source, R.id.radioButtonArriveByTrue, "field 'radioButtonArriveByTrue'", RadioButton.class);
    target.textViewDate = finder.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.textViewFromCity = finder.findRequiredViewAsType(source, R.id.textViewFromCity, "field 'textViewFromCity'", PlannerAutoCompleteTextView.class);
    target.textViewToCity = finder.findRequiredViewAsType(source, R.id.textViewToCity, "field 'textViewToCity'", PlannerAutoCompleteTextView.class);
    target.textViewTime = finder.findRequiredViewAsType(source, R.id.textViewTime, "field 'textViewTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.imageViewFrom, "method 'onImageViewFromClicked'");
    imageViewFromView = view;
    // DebouncingOnClickListener ignores a click arriving right after another, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewFromClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewTo, "method 'onImageViewToClicked'");
    imageViewToView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageViewToClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSearchOnMap, "method 'searchOnMapClicked'");
    searchOnMapButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchOnMapClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonSearchTimeTable, "method 'onSearchTimeTableClicked'");
    searchTimeTableButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchTimeTableClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the view fields below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioButtonArriveByFalse = null;
    target.radioButtonArriveByTrue = null;
    target.textViewDate = null;
    target.textViewFromCity = null;
    target.textViewToCity = null;
    target.textViewTime = null;

    // Detaching listeners before dropping the references stops the views from keeping the fragment
    // reachable through them.
    imageViewFromView.setOnClickListener(null);
    imageViewFromView = null;
    imageViewToView.setOnClickListener(null);
    imageViewToView = null;
    searchOnMapButtonView.setOnClickListener(null);
    searchOnMapButtonView = null;
    searchTimeTableButtonView.setOnClickListener(null);
    searchTimeTableButtonView = null;

    this.target = null;
  }
}
