/*
 * Fills the car name, cash, timer and zone views of a ParkingTimerOnTimeFragment when constructed,
 * and routes taps on the parking button to its onGearboxClicked. unbind nulls those fields,
 * removes the click listener and drops the fragment, and it throws if called a second time.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_time;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class ParkingTimerOnTimeFragment_ViewBinding<T extends ParkingTimerOnTimeFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener, which otherwise holds the fragment through the
   * view.
   */
  private View buttonParkingView;

  public ParkingTimerOnTimeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.textViewCarName = finder.findRequiredViewAsType(source, R.id.textViewCarName, "field 'textViewCarName'", TextView.class);
    target.textViewCash = finder.findRequiredViewAsType(source, R.id.textViewCash, "field 'textViewCash'", TextView.class);
    target.textViewTimer = finder.findRequiredViewAsType(source, R.id.textViewTimer, "field 'textViewTimer'", TextView.class);
    target.spinnerZone = finder.findRequiredViewAsType(source, R.id.spinnerZone, "field 'spinnerZone'", Spinner.class);
    view = finder.findRequiredView(source, R.id.buttonParking, "method 'onGearboxClicked'");
    buttonParkingView = view;
    // DebouncingOnClickListener ignores further taps until the current one has been handled, so a
    // quick double tap calls onGearboxClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGearboxClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewCarName = null;
    target.textViewCash = null;
    target.textViewTimer = null;
    target.spinnerZone = null;

    buttonParkingView.setOnClickListener(null);
    buttonParkingView = null;

    this.target = null;
  }
}
