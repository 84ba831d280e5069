/*
 * Looks up each view that RegisterFragment declares by id in source, casts it to the field's type
 * and assigns it, and wires the register button to the fragment's register method. Every lookup is
 * required, so a missing or wrongly typed view fails the bind with the description string given.
 * unbind nulls every bound field and detaches the click listener, and works only once; a second
 * call throws IllegalStateException.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class RegisterFragment_ViewBinding<T extends RegisterFragment> implements Unbinder {
  protected T target;

  private View registerButtonView;

  public RegisterFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both the field and the method, because this button carries both
    // bindings.
    view = finder.findRequiredView(source, R.id.buttonRegister, "field 'buttonRegister' and method 'register'");
    target.buttonRegister = finder.castView(view, R.id.buttonRegister, "field 'buttonRegister'", Button.class);
    // Kept so that unbind can remove the click listener after target's field has already been
    // nulled.
    registerButtonView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, then
    // calls register() on the captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    target.spinnerPhonePrefix = finder.findRequiredViewAsType(source, R.id.spinnerPhonePrefix, "field 'spinnerPhonePrefix'", Spinner.class);
    target.editTextPhone = finder.findRequiredViewAsType(source, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    target.passwordEditText = finder.findRequiredViewAsType(source, R.id.editTextPassword, "field 'passwordEditText'", EditText.class);
    target.passwordEditText2 = finder.findRequiredViewAsType(source, R.id.editTextPassword2, "field 'passwordEditText2'", EditText.class);
    target.emailEditText = finder.findRequiredViewAsType(source, R.id.editTextEmail, "field 'emailEditText'", EditText.class);
    target.checkBoxRules = finder.findRequiredViewAsType(source, R.id.checkBoxRules, "field 'checkBoxRules'", AppCompatCheckBox.class);
    target.checkBoxRules2 = finder.findRequiredViewAsType(source, R.id.checkBoxRules2, "field 'checkBoxRules2'", AppCompatCheckBox.class);
    target.checkBoxRules3 = finder.findRequiredViewAsType(source, R.id.checkBoxRules3, "field 'checkBoxRules3'", AppCompatCheckBox.class);
    target.textViewPhoneConfirmInfo = finder.findRequiredViewAsType(source, R.id.textViewPhoneConfirmInfo, "field 'textViewPhoneConfirmInfo'", TextView.class);
    target.textViewRules = finder.findRequiredViewAsType(source, R.id.textViewRules, "field 'textViewRules'", TextView.class);
    target.textViewRules2 = finder.findRequiredViewAsType(source, R.id.textViewRules2, "field 'textViewRules2'", TextView.class);
    target.textViewRules3 = finder.findRequiredViewAsType(source, R.id.textViewRules3, "field 'textViewRules3'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: once it is cleared, any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonRegister = null;
    target.spinnerPhonePrefix = null;
    target.editTextPhone = null;
    target.passwordEditText = null;
    target.passwordEditText2 = null;
    target.emailEditText = null;
    target.checkBoxRules = null;
    target.checkBoxRules2 = null;
    target.checkBoxRules3 = null;
    target.textViewPhoneConfirmInfo = null;
    target.textViewRules = null;
    target.textViewRules2 = null;
    target.textViewRules3 = null;

    // The anonymous listener captures target, so removing it stops the button from keeping the
    // fragment reachable.
    registerButtonView.setOnClickListener(null);
    registerButtonView = null;

    this.target = null;
  }
}
