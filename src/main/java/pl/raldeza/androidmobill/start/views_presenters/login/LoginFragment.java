/*
 * Login screen as a retained DialogFragment. It injects its own LoginPresenter in onCreate, binds
 * views with ButterKnife in onCreateView, validates the phone and password on the login click, and
 * passes a User to the presenter. The presenter answers through onLogged or onLoggedFailed, which
 * clear the loading state and forward the result to the host activity. The hiddenUI and isLoading
 * flags outlive view recreation, and onViewCreated reapplies them to the new views.
 */
package pl.raldeza.androidmobill.start.views_presenters.login;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.AuthToken;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.global.utils.PhonePrefixAdapter;
import pl.raldeza.androidmobill.util.layout.AnimsUtils;

public class LoginFragment extends DialogFragment implements LoginContract.View {

    @BindView(R.id.frameLayoutLogin)
    protected FrameLayout loginFrameLayout;

    @BindView(R.id.buttonLogin)
    protected Button buttonLogin;

    @BindView(R.id.spinnerPhonePrefix)
    protected Spinner spinnerPhonePrefix;

    @BindView(R.id.editTextPhone)
    protected EditText editTextPhone;

    @BindView(R.id.editTextPassword)
    protected EditText passwordEditText;

    private PhonePrefixAdapter phonePrefixAdapter;

    /**
     * Starts true, so the form stays hidden until showUI is called; onViewCreated reads it to
     * restore visibility after the view is rebuilt.
     */
    boolean hiddenUI = true;

    @Inject
    LoginPresenter loginPresenter;

    private OnFragmentInteractionListener mListener;

    private ProgressDialog progressDialog;

    /**
     * True from setIsLoading until setIsNotLoading, while a login request is outstanding;
     * onViewCreated reshows the progress dialog when it is set.
     */
    private boolean isLoading = false;

    public LoginFragment() {
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Selects the spinner entry matching "48" when the adapter has one; a negative index leaves
     * the current selection unchanged.
     */
    private void setDefaultPhonePrefix() {
        int index = phonePrefixAdapter.findIndexFor("48");
        if (index >= 0) {
            spinnerPhonePrefix.setSelection(index);
        }
    }

    private void initializePhonePrefixAdapter() {
        phonePrefixAdapter = new PhonePrefixAdapter(getContext());
        spinnerPhonePrefix.setAdapter(phonePrefixAdapter);
        setDefaultPhonePrefix();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

        // The module is given this fragment, so the injected presenter reports back to this
        // instance.
        injectPresenter();

        // A retained instance keeps its fields, including the presenter and both flags, across
        // configuration changes, and onCreate is not run again for it, so injection happens once
        // per instance.
        setRetainInstance(true);

    }

    private void injectPresenter() {
        LoginComponent loginComponent = DaggerLoginComponent
                .builder()
                .loginPresenterModule(new LoginPresenterModule(this))
                .build();
        loginComponent.inject(LoginFragment.this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);

        ButterKnife.bind(this, view);

        // mListener is already set here because onAttach runs before onCreateView. With a saved
        // session the host is told at once, yet the view is still built and returned.
        if (AuthToken.newInstanceFromPreferences().isSessionCreated()) {
            mListener.onLogged();
        }

        // Must exist before onViewCreated, which may call showLoadingCircle right after this
        // method returns.
        progressDialog = new ProgressDialog(getContext());

        initializePhonePrefixAdapter();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog belongs to the current activity; onViewCreated reshows it while loading.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // After a rebuild, the form is visible only if showUI was called earlier.
        if (hiddenUI) {
            loginFrameLayout.setVisibility(View.GONE);
        } else {
            loginFrameLayout.setVisibility(View.VISIBLE);
        }

        if (isLoading) {
            showLoadingCircle();
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener makes attachment fail with a
        // RuntimeException.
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
        // The callbacks below check mListener for null because it is cleared here.
        mListener = null;
    }

    @Override
    @OnClick(R.id.buttonLogin)
    public void logIn() {
        // Disabled at once so repeated taps cannot start a second request; it is enabled again
        // only when validation fails or a result arrives.
        buttonLogin.setClickable(false);

        User user = new User();
        // The cast expects the spinner's selected item to be a String.
        user.phonePrefix = (String) spinnerPhonePrefix.getSelectedItem();
        user.phone = editTextPhone.getText().toString();
        user.password = passwordEditText.getText().toString();

        boolean dataCorrect = dataCorrect(user.phone, user.password);
        if (dataCorrect) {
            setIsLoading();
            loginPresenter.logIn(user);
        } else {
            buttonLogin.setClickable(true);
        }
    }

    private void setIsLoading() {
        isLoading = true;
        buttonLogin.setClickable(false);
        showLoadingCircle();
    }

    /**
     * Checks the phone first, then the password, so only one toast appears: an empty phone with an
     * empty password reports just the missing phone. Returns true only when both are non-empty.
     */
    private boolean dataCorrect(String username, String password) {
        if (username == null || username.equals("")) {
            showToast(getString(R.string.login_no_username), Toast.LENGTH_LONG);
            return false;
        }

        if (password == null || password.equals("")) {
            showToast(getString(R.string.login_no_password), Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    @OnClick(R.id.textViewRegister)
    public void onRegisterClicked() {
        // Resets the prefix and both fields before handing control to the host.
        clearEditTexts();
        if (mListener != null) {
            mListener.onRegisterClicked();
        }
    }

    private void clearEditTexts() {
        setDefaultPhonePrefix();
        editTextPhone.setText("");
        passwordEditText.setText("");
    }

    @Override
    public void onLogged(ResponseLogin responseLogin) {
        setIsNotLoading();
        // Only the password is cleared; the phone and prefix stay filled in.
        passwordEditText.setText("");
        if (mListener != null) {
            mListener.onLogged(responseLogin);
        }
    }

    @Override
    public void onLoggedFailed(String message) {
        setIsNotLoading();
        if (mListener != null) {
            mListener.onLoggedFailed(message);
        }
    }

    private void setIsNotLoading() {
        isLoading = false;
        buttonLogin.setClickable(true);
        hideLoadingCircle();
    }

    @Override
    public void showUI() {
        animateFadeIn();
        // Once this is set, a later onViewCreated shows the form directly without fading it in
        // again.
        hiddenUI = false;
    }

    private void animateFadeIn() {
        // Alpha is zeroed before the view becomes visible, and visibility switches to VISIBLE only
        // when the fade starts, so the form never shows at full opacity before fading in.
        loginFrameLayout.setAlpha(0);

        AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                loginFrameLayout.setVisibility(View.VISIBLE);
            }
        };

        AnimsUtils.fade(loginFrameLayout, 2000, 0f, 1f, animatorListener);
    }

    private void showLoadingCircle() {
        // The dialog is configured on every show because onCreateView creates a new one, and
        // onViewCreated may show it again.
        progressDialog.setMessage(getString(R.string.login_login_in_progress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void hideLoadingCircle() {
        progressDialog.dismiss();
    }


    private void showToast(String message, int length) {
        Toast.makeText(getContext(), message, length).show();
    }

    /**
     * onLogged() with no argument reports an existing session; the one-argument form carries a
     * fresh login response.
     */
    public interface OnFragmentInteractionListener {

        void onLogged();

        void onLogged(ResponseLogin responseLogin);

        void onLoggedFailed(String message);

        void onRegisterClicked();

    }
}
