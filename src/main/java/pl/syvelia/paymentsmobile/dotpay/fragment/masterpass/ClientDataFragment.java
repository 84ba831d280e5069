/*
 * Collects name, email, phone, an SMS code when needed, and three consent checkboxes for
 * Masterpass registration, copying changes into one RegistrationFinalize. The fields are prefilled
 * from the SDK PaymentModel, and the phone field is disabled, so its value can only come from
 * there. The isPhoneNumberVerrifiedByMerchant argument decides whether the SMS code field is shown
 * and required. A shared check recomputes the next button and the select-all box after each edit
 * or toggle. The button then hands that flag and the RegistrationFinalize to the
 * MasterpassActivity host.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;
import pl.syvelia.paymentsmobile.dotpay.model.masterpass.RegistrationFinalize;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;
import pl.syvelia.paymentsmobile.dotpay.utils.StringHelper;

public class ClientDataFragment extends BaseFragment {

    private EditText firstNameET;
    private EditText lastNameET;
    private EditText emailET;
    private EditText phoneET;
    private EditText otpET;

    private CheckBox toc1CB;
    private CheckBox toc2CB;
    private CheckBox toc3CB;
    private CheckBox allCheckCB;

    private Button nextButton;

    /**
     * Taken from the SDK data manager in onCreateView and used here only to prefill fields.
     */
    private PaymentModel paymentModel;

    /**
     * One object per fragment instance. The listeners fill it piece by piece, and the click
     * handler passes this same instance on.
     */
    private RegistrationFinalize registrationFinalize = new RegistrationFinalize();
    /**
     * getBoolean gives false when the argument is missing, in which case the SMS code is required.
     */
    private boolean isPhoneNumberVerrified;

    public ClientDataFragment() { }

    public static ClientDataFragment newInstance() {
        return new ClientDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dpsdk_fragment_client_data, null);

        paymentModel = AppSDK.getInstance().getDataManager().getPaymentModel();
        // The arguments must be set before the view is created, since getArguments is dereferenced
        // directly and newInstance sets none.
        isPhoneNumberVerrified = getArguments().getBoolean("isPhoneNumberVerrifiedByMerchant");

        setUpView(rootView);
        setStyle();

        return rootView;
    }

    private void setUpView(final View view) {
        nextButton = (Button) view.findViewById(R.id.masterpassClientBtn);
        nextButton.setEnabled(false);

        firstNameET = (EditText) view.findViewById(R.id.registration_firstname);
        lastNameET = (EditText) view.findViewById(R.id.registration_lastname);
        emailET = (EditText) view.findViewById(R.id.registration_email);
        phoneET = (EditText) view.findViewById(R.id.registration_phone);
        otpET = (EditText) view.findViewById(R.id.registration_otp);

        toc1CB = (CheckBox) view.findViewById(R.id.termsOfmasterpassChBox1); // polityka prywatnosci masterpass
        toc1CB.setText(getString(R.string.dpsdk_mp_policy, StringHelper.getAppName(getContext())));
        toc2CB = (CheckBox) view.findViewById(R.id.termsOfpaymentChBox2);
        toc3CB = (CheckBox) view.findViewById(R.id.termsOfpaymentChBox3);
        allCheckCB = (CheckBox) view.findViewById(R.id.checkAllChBox);

        // Only an unverified number shows and watches the code field. When the field is hidden,
        // its text stays empty, and the verified branch of the check never reads it.
        if (!isPhoneNumberVerrified) {
            otpET.setVisibility(View.VISIBLE);

            otpET.addTextChangedListener(new DotPayTextWatcher());
            otpET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each copy listener stores the text only when it is non-empty, so clearing a
                    // field leaves its last value in registrationFinalize. The button check reads
                    // the EditTexts directly, so the button still disables.
                    if(s != null && !s.toString().isEmpty()) {
                        registrationFinalize.setSmsCode(s.toString());
                    }

                }

                @Override
                public void afterTextChanged(Editable s) { }
            });
        } else {
            otpET.setVisibility(View.GONE);
        }

        // The user cannot edit the phone; only the prefill below sets it. Without a phone in the
        // payment model, the next button therefore stays disabled.
        phoneET.setEnabled(false);

        firstNameET.addTextChangedListener(new DotPayTextWatcher());
        firstNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && !s.toString().isEmpty()) {
                    registrationFinalize.setFirstName(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        lastNameET.addTextChangedListener(new DotPayTextWatcher());
        lastNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && !s.toString().isEmpty()) {
                    registrationFinalize.setLastName(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        emailET.addTextChangedListener(new DotPayTextWatcher());
        emailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && !s.toString().isEmpty()) {
                    registrationFinalize.setEmail(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        phoneET.addTextChangedListener(new DotPayTextWatcher());
        phoneET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s != null && !s.toString().isEmpty()) {
                    registrationFinalize.setPhone(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // setText fires the listeners attached above, which copy the value and rerun the button
        // check. The explicit setter records the same value, and a null model value leaves its
        // field empty.
        if (paymentModel.getRecipientName() != null) {
            firstNameET.setText(paymentModel.getRecipientName());
            registrationFinalize.setFirstName(paymentModel.getRecipientName());
        }
        if (paymentModel.getRecipientLatName() != null) {
            lastNameET.setText(paymentModel.getRecipientLatName());
            registrationFinalize.setLastName(paymentModel.getRecipientLatName());
        }
        if (paymentModel.getRecipientEmail() != null) {
            emailET.setText(paymentModel.getRecipientEmail());
            registrationFinalize.setEmail(paymentModel.getRecipientEmail());
        }
        if (paymentModel.getPhone() != null) {
            phoneET.setText(paymentModel.getPhone());
            registrationFinalize.setPhone(paymentModel.getPhone());
        }

        // Casts the host to MasterpassActivity and passes the verified flag together with the
        // filled registrationFinalize.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((MasterpassActivity)getActivity()).startCardDataFragment(isPhoneNumberVerrified, registrationFinalize);
            }
        });

        toc1CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only this first box feeds isAcceptTos, the one consent the button requires; the
                // other two boxes are recorded but optional.
                registrationFinalize.setAcceptTos(isChecked);
                checkFieldsForEmptyValues();
            }
        });

        toc2CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registrationFinalize.setAcceptMarketing(isChecked);
                checkFieldsForEmptyValues();
            }
        });

        toc3CB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registrationFinalize.setAcceptMarketingReceiving(isChecked);
                checkFieldsForEmptyValues();
            }
        });

        allCheckCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking this box ticks all three, and each change fires that box's own
                // listener. Unchecking clears the three only when all are ticked, which is the
                // case when the user unticks this box directly. When checkFieldsForEmptyValues
                // unticks it because the user cleared, say, toc2 while toc1 and toc3 stay ticked,
                // the remaining boxes keep their state.
                if(isChecked) {
                    toc1CB.setChecked(true);
                    toc2CB.setChecked(true);
                    toc3CB.setChecked(true);
                } else if (toc1CB.isChecked() && toc2CB.isChecked() && toc3CB.isChecked()) {
                    toc1CB.setChecked(false);
                    toc2CB.setChecked(false);
                    toc3CB.setChecked(false);

                }
            }
        });

        // Sets the initial button and select-all state, which matters when no prefill triggered a
        // watcher.
        checkFieldsForEmptyValues();

    }

    private void setStyle() {
        nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

    /**
     * Attached to every text field to rerun the button check after each edit.
     */
    public class DotPayTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable s) {
            checkFieldsForEmptyValues();
        }
    }

    /**
     * Runs after each edit or toggle and first syncs the select-all box to the three boxes.
     * setChecked notifies only on an actual change, and the select-all listener does nothing when
     * unticked with any box clear, so this sync does not loop.
     */
    private void checkFieldsForEmptyValues() {
        String firstName = firstNameET.getText().toString();
        String lastName = lastNameET.getText().toString();
        String email = emailET.getText().toString();
        String phone = phoneET.getText().toString();
        String otp = otpET.getText().toString();

        if(toc1CB.isChecked() && toc2CB.isChecked() && toc3CB.isChecked()) {
            allCheckCB.setChecked(true);
        } else {
            allCheckCB.setChecked(false);
        }

        // Both branches require a non-empty first name, last name, email and phone plus the first
        // consent. The unverified branch also requires a non-empty SMS code.
        if(isPhoneNumberVerrified) {
            if(firstName.length() > 0 && lastName.length() > 0 && email.length() > 0 && phone.length()> 0 && registrationFinalize.isAcceptTos()) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        } else {
            if (firstName.length() > 0 && lastName.length() > 0 && email.length() > 0 && phone.length() > 0 && otp.length() > 0 && registrationFinalize.isAcceptTos()) {
                nextButton.setEnabled(true);
            } else {
                nextButton.setEnabled(false);
            }
        }

    }
}
