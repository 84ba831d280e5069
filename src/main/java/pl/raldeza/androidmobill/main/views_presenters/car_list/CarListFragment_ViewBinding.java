/*
 * Connects CarListFragment's three view fields and its add-car button to views in the inflated
 * layout, and reverses this in unbind. The constructor looks up each view by id. A missing view or
 * a wrong type fails inside the finder, with the quoted field or method name in the message. The
 * button gets a debouncing listener that calls goToAddCar.
 */
package pl.raldeza.androidmobill.main.views_presenters.car_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class CarListFragment_ViewBinding<T extends CarListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View buttonGoToAddCarView;

  public CarListFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recyclerViewCars = finder.findRequiredViewAsType(source, R.id.recyclerViewCars, "field 'recyclerViewCars'", RecyclerView.class);
    target.linearLayoutOnNoCars = finder.findRequiredViewAsType(source, R.id.layoutOnNoCars, "field 'linearLayoutOnNoCars'", LinearLayout.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBarLoadingCars, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.buttonGoToAddCar, "method 'goToAddCar'");
    buttonGoToAddCarView = view;
    // The debouncing listener stops rapid repeated taps from each calling goToAddCar.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToAddCar();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this the fragment's view fields are null, and fragment code that touches them would
    // throw NullPointerException.
    target.recyclerViewCars = null;
    target.linearLayoutOnNoCars = null;
    target.progressBar = null;

    buttonGoToAddCarView.setOnClickListener(null);
    buttonGoToAddCarView = null;

    this.target = null;
  }
}
