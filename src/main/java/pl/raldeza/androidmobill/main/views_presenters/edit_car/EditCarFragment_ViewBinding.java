/*
 * Looks up the two text fields and the save and delete buttons in a source view. It assigns the
 * text fields to the fragment and routes button clicks to the fragment's handlers. The buttons are
 * kept in fields so unbind can remove their listeners; unbind then clears everything and may run
 * only once.
 */
package pl.raldeza.androidmobill.main.views_presenters.edit_car;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class EditCarFragment_ViewBinding<T extends EditCarFragment> implements Unbinder {
  protected T target;

  private View view2131296348;

  private View view2131296335;

  public EditCarFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The required lookups fail at once if the id is missing from the layout or has another view
    // type.
    target.editTextCarName = finder.findRequiredViewAsType(source, R.id.editTextCarName, "field 'editTextCarName'", EditText.class);
    target.editTextCarNumber = finder.findRequiredViewAsType(source, R.id.editTextCarNumber, "field 'editTextCarNumber'", EditText.class);
    view = finder.findRequiredView(source, R.id.buttonSave, "method 'onButtonSaveClicked'");
    view2131296348 = view;
    // A debouncing listener drops rapid repeated clicks, so a quick double tap sends a single
    // save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonSaveClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.buttonDelete, "method 'onButtonDeleteClicked'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonDeleteClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editTextCarName = null;
    target.editTextCarNumber = null;

    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;

    this.target = null;
  }
}
