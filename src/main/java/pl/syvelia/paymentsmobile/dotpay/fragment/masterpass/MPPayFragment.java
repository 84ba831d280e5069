/*
 * Asks for the wallet password for a payment identified by a token from the "requestToken"
 * argument. The next button stays disabled until the password field holds a character; a click
 * then sends the password and token to MasterpassActivity.startPayment. A separate OTP link passes
 * the same token to startOTPFragment instead. An info line is built from a string resource
 * formatted with the app's name.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

public class MPPayFragment extends BaseFragment {

    /**
     * Set in onCreateView before setUpView wires the listeners that read it; the arguments Bundle
     * must hold it, since newInstance adds none.
     */
    private String requestToken;

    private EditText passwordET;

    private Button nextButton;

    private TextView otpTV;

    public static MPPayFragment newInstance() {
        MPPayFragment fragment = new MPPayFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_mp_pay, null);

        Bundle args = getArguments();
        requestToken = args.getString("requestToken");

        setUpView(root);
        setStyle();
        return root;
    }


    private void setUpView(ViewGroup root) {
        nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
        // Disabled until the first character is typed; checkFieldsForEmptyValues runs on every
        // later edit, so clearing the field disables it again.
        nextButton.setEnabled(false);
        passwordET = (EditText) root.findViewById(R.id.masterpassPassword);
        passwordET.addTextChangedListener(new DotPayTextWatcher());

        otpTV = (TextView) root.findViewById(R.id.masterpassOTP);

        // The app name fills the placeholder of dpsdk_mp_pay_info through getString's format
        // arguments.
        String subName = StringHelper.getAppName(getContext());


        TextView infoPayTV = (TextView) root.findViewById(R.id.info_pay);
        infoPayTV.setText(getString(R.string.dpsdk_mp_pay_info, subName));

        // The OTP path skips the password entirely and carries only the token forward.
        otpTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MasterpassActivity) getActivity()).startOTPFragment(requestToken);
            }
        });

        // The password is passed exactly as typed, with no trimming.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MasterpassActivity) getActivity()).startPayment(passwordET.getText().toString(), requestToken);
            }
        });

    }

    /**
     * Called after setUpView, which assigns nextButton.
     */
    private void setStyle() {
        nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

    private void checkFieldsForEmptyValues() {
        String password = passwordET.getText().toString();

        // An empty string is the only disabled case: one character, even a space, enables the
        // button.
        if (password.length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }

    }

    public class DotPayTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValues();
        }
    }

}
