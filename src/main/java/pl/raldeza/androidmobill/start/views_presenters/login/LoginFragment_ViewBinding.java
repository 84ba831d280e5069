/*
 * Looks up each bound view of a LoginFragment by resource id, assigns it to the matching field,
 * and attaches click listeners to the login button and the register text. unbind reverses this by
 * nulling the fields and listeners, and it can run only once.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  private View buttonLoginView;

  private View textViewRegisterView;

  protected T target;

  public LoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The required lookups fail if the id is missing from the source layout; the quoted text names
    // the field or method in that failure message.
    target.loginFrameLayout =
        finder.findRequiredViewAsType(
            source, R.id.frameLayoutLogin, "field 'loginFrameLayout'", FrameLayout.class);
    View view;
    // One view serves as both the buttonLogin field and the logIn click target, and it is kept in
    // buttonLoginView so unbind can detach its listener.
    view =
        finder.findRequiredView(source, R.id.buttonLogin, "field 'buttonLogin' and method 'logIn'");
    target.buttonLogin = finder.castView(view, R.id.buttonLogin, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    // The debouncing listener filters rapid repeat clicks before they reach logIn.
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.logIn();
          }
        });
    target.spinnerPhonePrefix =
        finder.findRequiredViewAsType(
            source, R.id.spinnerPhonePrefix, "field 'spinnerPhonePrefix'", Spinner.class);
    target.editTextPhone =
        finder.findRequiredViewAsType(
            source, R.id.editTextPhone, "field 'editTextPhone'", EditText.class);
    target.passwordEditText =
        finder.findRequiredViewAsType(
            source, R.id.editTextPassword, "field 'passwordEditText'", EditText.class);
    // The register text has no field, so only its view is kept, so that unbind can detach its
    // listener.
    view = finder.findRequiredView(source, R.id.textViewRegister, "method 'onRegisterClicked'");
    textViewRegisterView = view;
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onRegisterClicked();
          }
        });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginFrameLayout = null;
    target.buttonLogin = null;
    target.spinnerPhonePrefix = null;
    target.editTextPhone = null;
    target.passwordEditText = null;

    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;

    textViewRegisterView.setOnClickListener(null);
    textViewRegisterView = null;

    this.target = null;
  }
}
