/*
 * Screen that reads an email address and asks the presenter to start a password reset. onCreate
 * builds a component around this fragment and injects the presenter, and onCreateView binds the
 * email field, button and progress bar. A click hides the button, shows the spinner and passes the
 * email text to the presenter. The presenter then calls onChagePasswordSuccess or
 * onChagePasswordFailure, and each restores the button and shows a dialog. The hosting context
 * must implement OnFragmentInteractionListener, which is called once the success dialog is
 * dismissed.
 */
package pl.raldeza.androidmobill.start.views_presenters.forgot_password;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;

public class ForgotPasswordFragment extends Fragment implements ForgotPasswordContract.View {

    @Inject
    ForgotPasswordPresenter forgotPasswordPresenter;

    @BindView(R.id.editTextEmail)
    TextView emailTextView;

    @BindView(R.id.buttonForgotPassword)
    Button buttonForgotPassword;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private OnFragmentInteractionListener mListener;

    public static ForgotPasswordFragment newInstance() {
        ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens before onCreateView, so the presenter exists before any click can
        // reach it.
        injectPresenter();
    }

    private void injectPresenter() {
        ForgotPasswordComponent component = DaggerForgotPasswordComponent.builder()
                .forgotPasswordPresenterModule(new ForgotPasswordPresenterModule(this))
                .build();

        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        // Fills the three @BindView fields and wires the button's click to onResetPasswordClicked;
        // the fields are null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen resets it to the idle state, so a spinner left by an
        // unanswered request does not stay visible.
        buttonForgotPassword.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked at attach time so a missing listener fails at once rather than at
        // the later dismiss callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the dismiss callback below would hit a null listener if it ran
        // after detach.
        mListener = null;
    }

    @OnClick(R.id.buttonForgotPassword)
    @Override
    public void onResetPasswordClicked() {
        // Swaps the button for the spinner so the request cannot be sent again while it is
        // running; both result callbacks swap them back.
        buttonForgotPassword.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The text is passed as is, so an empty field still goes to the presenter as an empty
        // string.
        CharSequence email = emailTextView.getText();
        forgotPasswordPresenter.onForgotPasswordClicked(email.toString());
    }

    /**
     * Called by the presenter with the server's message; restores the button, then shows a dialog
     * whose dismissal tells the host that the email was sent.
     */
    public void onChagePasswordSuccess(String message) {
        buttonForgotPassword.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.login_reset_password_alert_email_sent_title_successful))
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mListener.onForgotPasswordEmailSent();
                    }
                })
                .show();
    }

    /**
     * Same reset of button and spinner as on success, but the dialog has no dismiss listener, so
     * the user stays on this screen.
     */
    public void onChagePasswordFailure(String message) {
        buttonForgotPassword.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        new AlertDialog.Builder(getContext())
                .setTitle(getString(R.string.login_reset_password_alert_email_sent_title_error))
                .setMessage(message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Implemented by the host so it can move on after the reset email has been sent.
     */
    public interface OnFragmentInteractionListener {

        void onForgotPasswordEmailSent();
    }
}
