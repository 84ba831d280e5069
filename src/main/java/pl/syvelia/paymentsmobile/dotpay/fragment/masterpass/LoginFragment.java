/*
 * Shows the wallet login screen: the phone number from the "phone" argument is displayed, and the
 * user types a card number. Two text watchers sit on the card field, and the second one re-checks
 * the field's length after each edit. The login button is enabled only when the text is exactly 19
 * characters long. A click passes the number, with spaces removed, to MasterpassActivity to start
 * the payment step.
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
import pl.syvelia.paymentsmobile.dotpay.utils.CardNumberTextWatcher;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class LoginFragment extends BaseFragment {

    /**
     * Read in onCreateView from the "phone" argument and shown unchanged in phoneNumberTV.
     */
    private String phoneNumber;

    private Button loginButton;
    private TextView phoneNumberTV;
    private EditText cardNumberET;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_login, null);

        // The caller must attach an arguments Bundle before the view is created, because
        // newInstance sets none and the lookup is unguarded.
        Bundle args = getArguments();
        phoneNumber = args.getString("phone");

        setUpView(root);
        setStyle();
        return root;
    }


    private void setUpView(ViewGroup root) {
        loginButton = (Button) root.findViewById(R.id.masterpassWalletLoginBtn);
        // Starts disabled, and only checkFieldsForEmptyValues turns it on once the field reaches
        // the required length.
        loginButton.setEnabled(false);
        phoneNumberTV = (TextView) root.findViewById(R.id.masterpassPhoneNumber);

        cardNumberET = (EditText) root.findViewById(R.id.masterpass_cardnumber);
        // The formatting watcher is registered first and DotPayTextWatcher second, so for each
        // edit they are notified in that order.
        cardNumberET.addTextChangedListener(new CardNumberTextWatcher(cardNumberET));
        cardNumberET.addTextChangedListener(new DotPayTextWatcher());

        phoneNumberTV.setText(phoneNumber);
        // Spaces are stripped before the hand-off, so "1234 5678" in the field reaches the
        // activity as "12345678".
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MasterpassActivity) getActivity()).startMasterpassPaymentFragment(cardNumberET.getText().toString().replace(" ", ""));
            }
        });
    }

    /**
     * Must run after setUpView, because it reads loginButton, which is assigned there.
     */
    private void setStyle() {
        loginButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(loginButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

    private void checkFieldsForEmptyValues() {
        String cardNumber = cardNumberET.getText().toString();
        // The length is measured on the raw field text, spaces included, since spaces are removed
        // only on click; 18 or 20 characters leave the button disabled.
        int CARD_LENGTH = 19;

        if (cardNumber.length() > 0 && cardNumber.length() == CARD_LENGTH) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }

    }

    /**
     * Only afterTextChanged does work, so the check sees the final text of each edit.
     */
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
