/*
 * Looks up the cash-amount fragment's views through a Finder, stores them in the fragment's
 * fields, and wires the start and stop buttons to the fragment's click handlers. The constructor
 * does all the binding. unbind reverses it by nulling the fragment fields, detaching both
 * listeners and dropping its own target, so a second unbind throws.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_timer.parking_timer_on_cash_amount;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class ParkingTimerOnCashAmountFragment_ViewBinding<T extends ParkingTimerOnCashAmountFragment> implements Unbinder {
  protected T target;

  /**
   * Raw button views are kept here so unbind can still remove their listeners after the fragment's
   * typed fields are nulled.
   */
  private View buttonParkingStartView;

  private View buttonParkingStopView;

  public ParkingTimerOnCashAmountFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is absent or has another type. The description string names
    // the field in that error.
    target.textViewCarName = finder.findRequiredViewAsType(source, R.id.textViewCarName, "field 'textViewCarName'", TextView.class);
    target.textViewTimer = finder.findRequiredViewAsType(source, R.id.textViewTimer, "field 'textViewTimer'", TextView.class);
    target.spinnerZone = finder.findRequiredViewAsType(source, R.id.spinnerZone, "field 'spinnerZone'", Spinner.class);
    target.spinnerTimes = finder.findRequiredViewAsType(source, R.id.spinnerTimes, "field 'spinnerTimes'", Spinner.class);
    target.textViewParkingPrice = finder.findRequiredViewAsType(source, R.id.textViewParkingPrice, "field 'textViewParkingPrice'", TextView.class);
    target.progressBarParking = finder.findRequiredViewAsType(source, R.id.progressBarParking, "field 'progressBarParking'", ProgressBar.class);
    // The button is fetched once as a plain View, so the same object receives both the typed field
    // and the click listener.
    view = finder.findRequiredView(source, R.id.buttonParkingStart, "field 'buttonParkingStart' and method 'onParkingStartClicked'");
    target.buttonParkingStart = finder.castView(view, R.id.buttonParkingStart, "field 'buttonParkingStart'", Button.class);
    buttonParkingStartView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // does not start parking twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParkingStartClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonParkingStop, "field 'buttonParkingStop' and method 'onParkingStopClicked'");
    target.buttonParkingStop = finder.castView(view, R.id.buttonParkingStop, "field 'buttonParkingStop'", Button.class);
    buttonParkingStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParkingStopClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewCarName = null;
    target.textViewTimer = null;
    target.spinnerZone = null;
    target.spinnerTimes = null;
    target.textViewParkingPrice = null;
    target.progressBarParking = null;
    target.buttonParkingStart = null;
    target.buttonParkingStop = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, which reference
    // the fragment.
    buttonParkingStartView.setOnClickListener(null);
    buttonParkingStartView = null;
    buttonParkingStopView.setOnClickListener(null);
    buttonParkingStopView = null;

    this.target = null;
  }
}
