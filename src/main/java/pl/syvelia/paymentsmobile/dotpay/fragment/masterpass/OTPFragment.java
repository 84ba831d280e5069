/*
 * Collects a one-time code for a payment identified by the "requestToken" argument. The next
 * button is enabled only while the code field is non-empty, and a click passes the code and token
 * to MasterpassActivity.startPaymentWithOTP. A send-again link asks the activity to resend the
 * code for the same token. The token is read in onCreateView before setUpView wires the listeners
 * that use it.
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

public class OTPFragment extends BaseFragment {

    /**
     * Shared by both click listeners; the arguments Bundle must contain it, since newInstance sets
     * none.
     */
    private String requestToken;

    private EditText otpET;

    private Button nextButton;
    private TextView otpSendAgainTV;

    public static OTPFragment newInstance() {
        OTPFragment fragment = new OTPFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_otp, null);

        Bundle args = getArguments();
        requestToken = args.getString("requestToken");

        setUpView(root);
        setStyle();
        return root;
    }


    private void setUpView(ViewGroup root) {
        nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
        // Starts disabled, and the watcher added at the end of setUpView enables it once a
        // character is typed.
        nextButton.setEnabled(false);
        otpET = (EditText) root.findViewById(R.id.masterpassOTP);

        otpSendAgainTV = (TextView) root.findViewById(R.id.masterpassSendAgain);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MasterpassActivity) getActivity()).startPaymentWithOTP(otpET.getText().toString(), requestToken);
            }
        });
        // Resending keeps the same token, so a code typed afterwards is still submitted with it.
        otpSendAgainTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MasterpassActivity) getActivity()).sendOTPAgain(requestToken);
            }
        });
        otpET.addTextChangedListener(new DotPayTextWatcher());

    }

    /**
     * Relies on nextButton, which setUpView assigns first.
     */
    private void setStyle() {
        nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

    private void checkFieldsForEmptyValues() {
        String otp = otpET.getText().toString();
        // Any non-empty code enables submission; its length and characters are not checked here.
        if (otp.length() > 0) {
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
