/*
 * Looks up the three views the fragment needs and assigns them to its fields, and sets a debounced
 * click listener on the button that calls onResetPasswordClicked. A required lookup fails if a
 * view is missing or has the wrong type. unbind clears the fields, the listener and the target,
 * and a second unbind throws.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import pl.raldeza.androidmobill.R;

public class ForgotPasswordFragment_ViewBinding<T extends ForgotPasswordFragment>
    implements Unbinder {
  protected T target;

  private View buttonForgotPasswordView;

  public ForgotPasswordFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.emailTextView = finder.findRequiredViewAsType(source, R.id.editTextEmail, "field 'emailTextView'", TextView.class);
    // The raw view is kept apart from the field so unbind can remove its click listener after the
    // field has been nulled.
    view = finder.findRequiredView(source, R.id.buttonForgotPassword, "field 'buttonForgotPassword' and method 'onResetPasswordClicked'");
    target.buttonForgotPassword = finder.castView(view, R.id.buttonForgotPassword, "field 'buttonForgotPassword'", Button.class);
    buttonForgotPasswordView = view;
    // The debouncing listener drops repeat taps that follow quickly on a handled one, so a double
    // tap does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onResetPasswordClicked();
      }
    });
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so this check makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emailTextView = null;
    target.buttonForgotPassword = null;
    target.progressBar = null;

    buttonForgotPasswordView.setOnClickListener(null);
    buttonForgotPasswordView = null;

    this.target = null;
  }
}
