/*
 * Collects a phone number with prefix, an e-mail, the password typed twice and three rule
 * consents, validates them locally, and hands a User to the injected RegisterPresenter. onCreate
 * injects the presenter and builds the validators. onCreateView binds the views with ButterKnife
 * and fills the texts and the prefix spinner, so views are usable only after it. While a request
 * runs, isLoading keeps the register button unclickable and a spinner dialog shown. The presenter
 * ends that state through onRegistered, which forwards to the host's listener, or through
 * onRegisterFailed, which shows a toast or an alert.
 */
package pl.raldeza.androidmobill.start.views_presenters.register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.global.utils.PhonePrefixAdapter;
import pl.raldeza.androidmobill.start.use_cases.CheckIfEmailIsCorrect;
import pl.raldeza.androidmobill.start.use_cases.CheckIfPasswordIsHardEnough;
import pl.raldeza.androidmobill.util.MyStringUtils;
import pl.selritia.androidmobill.RegulationsActivity;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link RegisterFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link RegisterFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RegisterFragment extends Fragment implements RegisterContract.View {

    /**
     * Host activity, set in onAttach and cleared in onDetach; onRegistered forwards to it only
     * while it is non-null.
     */
    private OnFragmentInteractionListener mListener;


    /**
     * Filled by injectPresenter in onCreate; it is package-private so
     * RegisterFragment_MembersInjector can assign it directly.
     */
    @Inject
    RegisterPresenter registerPresenter;

    /**
     * These view fields are non-private so RegisterFragment_ViewBinding can assign them; they stay
     * null until onCreateView calls ButterKnife.bind.
     */
    @BindView (R.id.buttonRegister)
    protected Button buttonRegister;

    @BindView(R.id.spinnerPhonePrefix)
    protected Spinner spinnerPhonePrefix;

    @BindView (R.id.editTextPhone)
    protected EditText editTextPhone;

    @BindView (R.id.editTextPassword)
    protected EditText passwordEditText;

    @BindView (R.id.editTextPassword2)
    protected EditText passwordEditText2;

    @BindView (R.id.editTextEmail)
    protected EditText emailEditText;

    @BindView (R.id.checkBoxRules)
    protected AppCompatCheckBox checkBoxRules;

    @BindView (R.id.checkBoxRules2)
    protected AppCompatCheckBox checkBoxRules2;

    @BindView (R.id.checkBoxRules3)
    protected AppCompatCheckBox checkBoxRules3;

    @BindView (R.id.textViewPhoneConfirmInfo)
    protected TextView textViewPhoneConfirmInfo;

    @BindView (R.id.textViewRules)
    protected TextView textViewRules;

    @BindView (R.id.textViewRules2)
    protected TextView textViewRules2;

    @BindView (R.id.textViewRules3)
    protected TextView textViewRules3;

    /**
     * Created in onCreateView with the fragment's context, and reused for every loading cycle of
     * that view.
     */
    private ProgressDialog progressDialog;
    
    private CheckIfEmailIsCorrect checkIfEmailIsCorrect;
    private CheckIfPasswordIsHardEnough checkIfPasswordIsHardEnough;
    /**
     * Kept as a field, so it outlives the view and lets onViewCreated show the dialog again if a
     * new view is built mid-request.
     */
    private boolean isLoading = false;
    private PhonePrefixAdapter phonePrefixAdapter;
    /**
     * Must run after ButterKnife.bind, because it sets the adapter on the bound
     * spinnerPhonePrefix.
     */
    private void initializePhonePrefixAdapter() {
        phonePrefixAdapter = new PhonePrefixAdapter(getContext());
        spinnerPhonePrefix.setAdapter(phonePrefixAdapter);
        int defaultPrefixIndex = phonePrefixAdapter.findIndexFor("48");
        // A negative index is treated as no match, and the spinner keeps its default selection.
        if(defaultPrefixIndex >= 0)
            spinnerPhonePrefix.setSelection(defaultPrefixIndex);
    }

    private void setRulesText() {
        String prefix = getString(R.string.register_user_rule_1_prefix);
        String link = getString(R.string.register_user_rule_1_underline);
        String postfix = getString(R.string.register_user_rule_1_postfix);
        SpannableString spannableString = new SpannableString(prefix + link + postfix);
        // The span only restyles the link segment: super applies the default link drawing, then
        // the text color is overridden to white.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.WHITE);
            }
        };
        // Offsets count within the concatenated text. For example, with a 10-character prefix and
        // a 7-character link, the span covers indices 10 to 16, leaving prefix and postfix
        // unstyled.
        spannableString.setSpan(clickableSpan, prefix.length(), prefix.length() + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textViewRules.setText(spannableString);
        textViewRules.setClickable(true);
        // Clicks go to the TextView's own listener, so tapping anywhere in the rule text opens
        // RegulationsActivity.
        textViewRules.setOnClickListener(v -> {
            RegisterFragment.this.startActivity(new Intent(getContext(), RegulationsActivity.class));
        });
    }

    private void setConfirmPhoneMsg() {
        textViewPhoneConfirmInfo.setText(R.string.register_user_confirm_phone_number_msg);
    }

    private void setRulesText2() {
        textViewRules2.setText(R.string.register_user_rule_2);
    }

    private void setRulesText3() {
        textViewRules3.setText(R.string.register_user_rule_3);
    }

    public void onResume()
    {
        super.onResume();
    }

    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment RegisterFragment.
     */
    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // Injection happens here, before onCreateView, so registerPresenter exists before any
        // click can reach register().
        injectPresenter();
        checkIfEmailIsCorrect = new CheckIfEmailIsCorrect();
        checkIfPasswordIsHardEnough = new CheckIfPasswordIsHardEnough();
    }

    private void injectPresenter() {
        // The module receives this fragment, so the presenter is wired to this very view instance;
        // each onCreate builds a new component and a new presenter.
        DaggerRegisterComponent.builder().registerPresenterModule(
                new RegisterPresenterModule(this)).build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        // Binding must come before the setters below, which all touch bound views.
        ButterKnife.bind(this, view);
        progressDialog = new ProgressDialog(getContext());
        setConfirmPhoneMsg();
        setRulesText();
        setRulesText2();
        setRulesText3();
        initializePhonePrefixAdapter();

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores the loading dialog when the view is rebuilt while a request is still pending.
        if(isLoading)
            showLoadingCircle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once with a RuntimeException unless the host context implements the
        // listener.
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
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onRegistered(ResponseLogin user, String msgInfo);
    }

    @OnClick (R.id.buttonRegister)
    public void register(){
        User user = new User();
        // The cast requires the prefix adapter to hold String items; any other type throws
        // ClassCastException here.
        user.phonePrefix = (String)spinnerPhonePrefix.getSelectedItem();
        // The phone is normalized before validation, so dataCorrect and the presenter both see the
        // normalized form.
        user.phone = MyStringUtils.normalizePhoneNumber(editTextPhone.getText().toString(), true);
        user.email = emailEditText.getText().toString();
        user.password = passwordEditText.getText().toString();
        String password2 = passwordEditText2.getText().toString();


        // A password mismatch stops the flow here, before any other check and before loading
        // starts.
        if(!user.password.equals(password2)){
            showToast(R.string.register_passwords_are_different, Toast.LENGTH_LONG);
            return;
        }

        if(dataCorrect(user.phonePrefix, user.phone, user.email, user.password)){
            // Loading is entered before calling the presenter, so a reply, even an immediate one,
            // finds the dialog shown and clears it.
            setIsLoading();
            registerPresenter.register(user);
        }
    }

    private void setIsLoading() {
        isLoading = true;
        // Unclickable button blocks further taps, so a second request cannot start while one is
        // pending.
        buttonRegister.setClickable(false);
        showLoadingCircle();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, with one toast for it: phone
     * present, phone valid for the prefix, e-mail present, e-mail valid, password present,
     * password strong enough, then each of the three consent boxes. For example, an empty phone
     * together with a bad e-mail reports only the missing phone.
     */
    private boolean dataCorrect(String phonePrefix, String phone, String email, String password) {

        if(phone == null || phone.isEmpty()) {
            showToast(getString(R.string.register_no_phone_given), Toast.LENGTH_LONG);
            return false;
        }

        if(!MyStringUtils.isPhoneNumberCorrect(phonePrefix, phone)){
            showToast(getString(R.string.register_phone_is_not_correct), Toast.LENGTH_LONG);
            return false;
        }

        if(email == null || email.isEmpty()){
            showToast(getString(R.string.register_no_email_given), Toast.LENGTH_LONG);
            return false;
        }

        if(!checkIfEmailIsCorrect.execute(email)) {
            showToast(getString(R.string.register_email_is_not_correct), Toast.LENGTH_LONG);
            return false;
        }

        if(password == null || password.isEmpty()){
            showToast(getString(R.string.register_no_password_given), Toast.LENGTH_LONG);
            return false;
        }

        if(!checkIfPasswordIsHardEnough.execute(password)){
            onPasswordTooEasy();
            return false;
        }

        if(!checkBoxRules.isChecked()){
            showToast(R.string.register_user_rule_1_not_accepted_msg, Toast.LENGTH_LONG);
            return false;
        }

        if(!checkBoxRules2.isChecked()){
            showToast(R.string.register_user_rule_2_not_accepted_msg, Toast.LENGTH_LONG);
            return false;
        }

        if(!checkBoxRules3.isChecked()){
            showToast(R.string.register_user_rule_3_not_accepted_msg, Toast.LENGTH_LONG);
            return false;
        }

        return true;

    }

    private void onPasswordTooEasy() {
        // This message comes from the password checker itself rather than from a string resource.
        showToast(checkIfPasswordIsHardEnough.passwordTooEasy(), Toast.LENGTH_LONG);
    }

    /**
     * Called from setIsLoading and onViewCreated; the message and spinner style are reapplied on
     * every call before showing.
     */
    private void showLoadingCircle() {
        progressDialog.setMessage(getString(R.string.register_in_progress));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    private void hideLoadingCircle() {
        progressDialog.dismiss();
    }

    /**
     * Both overloads, taking either ready text or a string resource id, use getContext(), so they
     * need the fragment attached.
     */
    private void showToast(String message, int length) {
        Toast.makeText(getContext(), message, length).show();
    }

    private void showToast(int messageResId, int length) {
        Toast.makeText(getContext(), messageResId, length).show();
    }

    /**
     * Presenter callback for success: it always ends loading first, then forwards to the host only
     * while attached.
     */
    public void onRegistered(ResponseLogin user, String msgInfo) {
        setIsNotLoading();
        if(mListener != null)
            mListener.onRegistered(user, msgInfo);
    }

    /**
     * Ends loading, then reports msg only if it is non-empty and the fragment still has a context,
     * with alert choosing a dialog over a toast. For example, a null or empty msg just re-enables
     * the button silently.
     */
    public void onRegisterFailed(String msg, boolean alert) {
        setIsNotLoading();
        if(msg != null && !msg.isEmpty() && getContext() != null) {
            if (alert)
                showAlertDialog(msg);
            else
                showToast(msg, Toast.LENGTH_LONG);
        }
    }

    private void showAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.register_cannot_register_alert_title))
                .setMessage(msg)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Reverses setIsLoading; it touches buttonRegister and the dialog made in onCreateView, so
     * that view must still be bound.
     */
    private void setIsNotLoading() {
        isLoading = false;
        buttonRegister.setClickable(true);
        hideLoadingCircle();
    }
}
