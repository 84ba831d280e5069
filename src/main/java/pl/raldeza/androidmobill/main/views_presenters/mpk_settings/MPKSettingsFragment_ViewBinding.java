/*
 * Binds MPKSettingsFragment's views. It finds each required view in source, assigns the fragment's
 * fields, and attaches debouncing click listeners: the ticket count view calls
 * showNumberPickerDialog and the save button calls onSaveButtonClicked. unbind reverses all of
 * this, nulling the fields, removing the listeners and dropping the target; a second call throws.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class MPKSettingsFragment_ViewBinding<T extends MPKSettingsFragment> implements Unbinder {
  protected T target;

  private View textViewTicketCountView;

  private View buttonSaveView;

  public MPKSettingsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string is only used in the error raised when the view is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.textViewTicketCount, "field 'textViewTicketCount' and method 'showNumberPickerDialog'");
    target.textViewTicketCount = finder.castView(view, R.id.textViewTicketCount, "field 'textViewTicketCount'", TextView.class);
    // The raw view is kept so unbind can remove its click listener.
    textViewTicketCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showNumberPickerDialog();
      }
    });
    target.editTextCity = finder.findRequiredViewAsType(source, R.id.editTextCity, "field 'editTextCity'", EditText.class);
    // The save button has no field, so it is kept only to remove its listener later.
    view = finder.findRequiredView(source, R.id.buttonSave, "method 'onSaveButtonClicked'");
    buttonSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textViewTicketCount = null;
    target.editTextCity = null;

    textViewTicketCountView.setOnClickListener(null);
    textViewTicketCountView = null;

    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;

    this.target = null;
  }
}
