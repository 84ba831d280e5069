/*
 * Asks for a phone number, formats it as it is typed, and sends it to MasterpassActivity to
 * request a token. Two watchers sit on the field: the platform formatter, and one that mirrors the
 * text into phoneNumber and toggles the next button. The second watcher also adds "+48" in front
 * of any text that does not start with "+". On click, the keyboard is hidden and spaces are
 * removed. The "+" form is stored as the payment model's phone, and the number without "+" goes to
 * getTokenWithNumber.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class PhoneValidationFragment extends BaseFragment {

    private Button nextButton;

    private EditText phoneNumberEditText;

    /**
     * Kept in step with the field by onTextChanged; it starts empty, so the click handler's
     * replace calls never see null.
     */
    private String phoneNumber = "";

    public  static PhoneValidationFragment newInstance() {
        PhoneValidationFragment fragment = new PhoneValidationFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_phone_validation, null);

        setUpView(root);
        setStyle();
        return root;
    }


    private void setUpView(ViewGroup root) {
        nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);
        nextButton.setEnabled(false);
        phoneNumberEditText = (EditText) root.findViewById(R.id.masterpassPhoneNumber);
        phoneNumberEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher());


        // Registered after the formatter, so for each edit it is notified second.
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text enables the button, and deleting everything disables it.
                if (s != null) {
                    phoneNumber = s.toString();
                    if (phoneNumber.length() > 0) {
                        nextButton.setEnabled(true);
                    }else {
                        nextButton.setEnabled(false);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneNumber != null && phoneNumber.length() > 0) {
                    // setText here re-enters every watcher; the nested pass sees the leading "+"
                    // and stops, so the prefix is added only once. For example, typing "5" turns
                    // the text into "+485" before formatting.
                    if (!phoneNumber.substring(0, 1).equals("+")) {
                        phoneNumberEditText.setText("+48" + phoneNumberEditText.getText());
                        // setText resets the cursor, so it is moved back to the end to keep typing
                        // in place.
                        phoneNumberEditText.setSelection(phoneNumberEditText.getText().length());
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the activity moves on to the token request.
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
                // Order matters: spaces go first, the model gets the "+" form, then "+" is
                // dropped. For example, "+48 123 456" is stored as "+48123456" and passed on as
                // "48123456".
                phoneNumber = phoneNumber.replace(" ", "");

                AppSDK.getInstance().getDataManager().getPaymentModel().setPhone(phoneNumber);

                phoneNumber = phoneNumber.replace("+", "");

                ((MasterpassActivity)getActivity()).getTokenWithNumber(false, phoneNumber);
            }
        });
    }


    private void setStyle() {
        nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

}
