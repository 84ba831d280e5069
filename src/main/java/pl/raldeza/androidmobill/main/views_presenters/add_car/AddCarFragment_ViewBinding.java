/*
 * Connects AddCarFragment's view fields and save button to the inflated layout, and undoes that on
 * unbind. The constructor looks up the two text fields and the button by id, and each lookup fails
 * if the view is missing or has the wrong type. Button clicks reach onButtonSaveClicked through a
 * debouncing listener.
 */
package pl.raldeza.androidmobill.main.views_presenters.add_car;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class AddCarFragment_ViewBinding<T extends AddCarFragment> implements Unbinder {
  protected T target;

  private View buttonSaveView;

  public AddCarFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.editTextCarName = finder.findRequiredViewAsType(source, R.id.editTextCarName, "field 'editTextCarName'", EditText.class);
    target.editTextCarNumber = finder.findRequiredViewAsType(source, R.id.editTextCarNumber, "field 'editTextCarNumber'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.buttonSave, "method 'onButtonSaveClicked'");
    buttonSaveView = view;
    // Debouncing drops a rapid second click, on top of the fragment's own in-progress guard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextCarName = null;
    target.editTextCarNumber = null;

    // Removes the click listener so the button no longer refers to the fragment.
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;

    this.target = null;
  }
}
