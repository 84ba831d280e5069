/*
 * Looks up the amount field and pay button in the source view, stores them in the fragment, and
 * wires the button's click to onPayButtonClicked; unbind reverses each step.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_funds;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class AddFundsFragment_ViewBinding<T extends AddFundsFragment> implements Unbinder {
  protected T target;

  private View payButtonView;

  public AddFundsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.editTextCash = finder.findRequiredViewAsType(source, R.id.editTextCash, "field 'editTextCash'", EditText.class);
    View view;
    // Required lookups: a layout missing either id fails here rather than later with a null field.
    view = finder.findRequiredView(source, R.id.buttonPay, "field 'buttonPay' and method 'onPayButtonClicked'");
    target.buttonPay = finder.castView(view, R.id.buttonPay, "field 'buttonPay'", Button.class);
    payButtonView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPayButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextCash = null;
    target.buttonPay = null;

    payButtonView.setOnClickListener(null);
    payButtonView = null;

    this.target = null;
  }
}
