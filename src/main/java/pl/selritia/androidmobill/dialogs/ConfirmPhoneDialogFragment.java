/*
 * The login response and the message come in the arguments Bundle and are read in onCreate, where
 * the ConfirmPhoneNumber use case is created with this fragment as its callback. confirm sends the
 * typed code and the response through the use case and swaps the button for a progress bar. One of
 * three callbacks then restores the button and either passes the response to the host and closes
 * the dialog, or shows an error toast. Each callback checks the view, context or listener, because
 * a reply can arrive after these are gone, and onDestroy calls unsubscribe on the use case.
 */
package pl.selritia.androidmobill.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.start.use_cases.ConfirmPhoneNumber;

/**
 * Asks for the code the server sent by SMS and confirms the phone number of a user who logged in
 * or registered. The hosting context must implement OnUseCaseInteractionListener, which gets the
 * login response back once the number is confirmed.
 */
public class ConfirmPhoneDialogFragment extends DialogFragment implements ConfirmPhoneNumber.OnUseCaseInteractionListener {

    private static final String BUNDLE_RESPONSE_LOGIN = "responseLogin";
    private static final String BUNDLE_INFO_MESSAGE = "infoMessage";

    /**
     * Read from the arguments, sent with the code, and handed back to the host on success.
     */
    private ResponseLogin responseLogin;
    private String infoMessage;
    private ConfirmPhoneNumber confirmPhoneNumber;
    /**
     * Set in onAttach and null after onDetach.
     */
    private OnUseCaseInteractionListener mListener;

    private EditText editTextConfirmCode;
    private Button buttonConfirmPhone;
    private ProgressBar progressBar;

    /**
     * infoMessage is shown above the code field: StartActivity hands over the server's message
     * from the registration (null after a login), and without one the dialog says where the code
     * went.
     */
    public static ConfirmPhoneDialogFragment newInstance(ResponseLogin responseLogin, String infoMessage) {
        ConfirmPhoneDialogFragment fragment = new ConfirmPhoneDialogFragment();
        Bundle args = new Bundle();
        // putSerializable requires ResponseLogin to be Serializable.
        args.putSerializable(BUNDLE_RESPONSE_LOGIN, responseLogin);
        args.putString(BUNDLE_INFO_MESSAGE, infoMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        responseLogin = (ResponseLogin) getArguments().getSerializable(BUNDLE_RESPONSE_LOGIN);
        infoMessage = getArguments().getString(BUNDLE_INFO_MESSAGE);
        // Created once per fragment instance in onCreate, not onCreateView, so it outlives view
        // recreation until onDestroy.
        confirmPhoneNumber = new ConfirmPhoneNumber(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm_phone, container, false);
        // getDialog is non-null only when the fragment is shown as a dialog, not when it is added
        // as an ordinary fragment.
        getDialog().setTitle(R.string.confirm_phone_title);

        TextView textViewInfo = (TextView) view.findViewById(R.id.textViewConfirmPhoneInfo);
        editTextConfirmCode = (EditText) view.findViewById(R.id.editTextConfirmCode);
        buttonConfirmPhone = (Button) view.findViewById(R.id.buttonConfirmPhone);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // An empty message is treated the same as no message.
        if (infoMessage != null && !infoMessage.isEmpty()) {
            textViewInfo.setText(infoMessage);
        } else {
            // The fallback text is formatted with the phone number of the user in the login
            // response.
            textViewInfo.setText(getString(R.string.confirm_phone_info, responseLogin.getUser().getDisplayablePhoneNumber()));
        }
        buttonConfirmPhone.setOnClickListener(v -> confirm());
        return view;
    }

    private void confirm() {
        // Trimmed, so a code of only spaces counts as empty and no request is sent.
        String code = editTextConfirmCode.getText().toString().trim();
        if (code.isEmpty()) {
            Toast.makeText(getContext(), R.string.confirm_phone_no_code, Toast.LENGTH_LONG).show();
            return;
        }
        // Hiding the button stops the same code from being sent twice while a reply is pending.
        setLoading(true);
        confirmPhoneNumber.execute(responseLogin, code);
    }

    /**
     * Ignored once the view is gone, e.g. for a reply that arrives after the dialog was closed.
     */
    private void setLoading(boolean loading) {
        // The view fields still point at the old widgets after the view is destroyed, so they are
        // touched only while a view exists.
        if (getView() != null) {
            buttonConfirmPhone.setVisibility(loading ? View.GONE : View.VISIBLE);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPhoneConfirmedSuccess() {
        setLoading(false);
        // After detach there is no host, and the confirmed response is not passed on.
        if (mListener != null) {
            mListener.onPhoneNumberConfirmed(responseLogin);
        }
        // dismiss commits a fragment transaction, which throws once the state has been saved. When
        // the dialog is not resumed it stays open.
        if (isResumed()) {
            dismiss();
        }
    }

    @Override
    public void onPhoneConfirmedFailure(String errorMsg) {
        setLoading(false);
        // showToast skips a null message, so a failure without text shows nothing.
        showToast(errorMsg);
    }

    @Override
    public void onPhoneConfirmedThrowable(Throwable e) {
        setLoading(false);
        // getString needs an attached context and throws without one, so the whole toast is
        // skipped after detach.
        if (getContext() != null) {
            // An IOException is reported as no connection to the server; any other throwable is
            // reported as an unknown error.
            showToast(getString(e instanceof IOException ? R.string.cannot_connect_to_server : R.string.cannot_connect_unknown_error));
        }
    }

    private void showToast(String message) {
        if (getContext() != null && message != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUseCaseInteractionListener) {
            mListener = (OnUseCaseInteractionListener) context;
        } else {
            // Fails at attach time instead of silently dropping the confirmation later.
            throw new RuntimeException(context.toString()
                    + " must implement OnUseCaseInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the use case's creation in onCreate.
        confirmPhoneNumber.unsubscribe();
    }

    /**
     * Receives the same response the dialog was created with, now with the phone number confirmed.
     */
    public interface OnUseCaseInteractionListener {
        void onPhoneNumberConfirmed(ResponseLogin unconfirmedLoginResponse);
    }
}
