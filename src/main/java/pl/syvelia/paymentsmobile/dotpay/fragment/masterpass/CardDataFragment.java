/*
 * Builds a card form with a number field, a CVV field whose masking follows a stored preference,
 * and month and year spinners whose first entry is a placeholder. Text watchers enable the next
 * button only while both text fields are non-empty. The click handler additionally requires real
 * spinner selections before handing the number without spaces, a month/year string and the CVV to
 * the host activity.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.CardNumberTextWatcher;
import pl.syvelia.paymentsmobile.dotpay.utils.L;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

/**
 * Masterpass step that collects card number, CVV and expiry; these go to
 * MasterpassActivity.startCardAdding.
 */
public class CardDataFragment extends BaseFragment {

    private EditText cardNumberET;
    private EditText cvvET;

    private Spinner monthSpinner;
    private Spinner yearSpinner;

    private Button nextButton;

    /**
     * Read from the fragment arguments, which must be set because getArguments is dereferenced
     * without a null check.
     */
    private String sessionToken;

    public CardDataFragment() { }

    public static CardDataFragment newInstance() {
        return new CardDataFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.dpsdk_fragment_mp_card_data, null);

        Bundle bundle = getArguments();
        sessionToken = bundle.getString("sessionToken");
        // the token itself is not written to the log
        Log.d("TOKEN", "SESSION: " + (sessionToken != null ? "***" : "null"));

        setUpView(rootView);
        setStyle();

        return rootView;
    }

    private void setUpView(final View view) {
        cardNumberET = (EditText) view.findViewById(R.id.masterpass_cardnumber);
        // CardNumberTextWatcher is added before DotPayTextWatcher, so on each edit it runs first
        // and the emptiness check sees its result.
        cardNumberET.addTextChangedListener(new CardNumberTextWatcher(cardNumberET));

        cvvET = (EditText) view.findViewById(R.id.masterpass_CVV);
        boolean shouldConcealCvv = AppSDK.getInstance().getPreferencesManager().getCvvConcealed();
        int inputType = InputType.TYPE_CLASS_NUMBER;
        // With concealment on, the password variation is OR-ed onto the number class, so the CVV
        // is masked while input stays numeric.
        if (shouldConcealCvv) {
            inputType |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
        cvvET.setInputType(inputType);
        cvvET.addTextChangedListener(new DotPayTextWatcher());

        cardNumberET.addTextChangedListener(new DotPayTextWatcher());

        nextButton = (Button) view.findViewById(R.id.masterpassWalletNextBtn);
        // Starts disabled, and checkFieldsForEmptyValues enables it once both text fields have
        // content. The spinners play no part in that check.
        nextButton.setEnabled(false);

        monthSpinner = (Spinner) view.findViewById(R.id.card_spinner_month);
        yearSpinner = (Spinner) view.findViewById(R.id.card_spinner_year);

        List<String> monthList = new ArrayList<>();
        List<String> yearList = new ArrayList<>();

        // Index 0 of each list is a placeholder, so months occupy positions 1 to 12 and each label
        // is zero-padded below 10: month 7 is "07" at position 7.
        monthList.add("MM");
        yearList.add("RR");
        for (int j = 1; j < 13; j++) {
            monthList.add(j<10 ? "0"+String.valueOf(j) : String.valueOf(j));
        }
        for (int i = 0; i < 10; i++) {
            // Adds ten entries starting at the current year, each cut to the last two characters
            // of its four-digit form. Calendar is queried again on each pass.
            yearList.add(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) + i).substring(2, 4));
        }

        ArrayAdapter<String> monthSpinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, monthList);
        ArrayAdapter<String> yearSpinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, yearList);

        monthSpinner.setAdapter(monthSpinnerArrayAdapter);
        yearSpinner.setAdapter(yearSpinnerArrayAdapter);

        // The handler casts the host to MasterpassActivity, so this fragment works only inside
        // that activity.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the placeholder, so the click is silently ignored until both a
                // month and a year are chosen.
                if (monthSpinner.getSelectedItemPosition() < 1 || yearSpinner.getSelectedItemPosition() < 1) {
                    return;
                }
                // Joins the labels as month, slash, two-digit year; month "07" gives "07/"
                // followed by the chosen year label.
                String cardDate = monthSpinner.getSelectedItem().toString() + "/" + yearSpinner.getSelectedItem().toString();
                L.d("CARD SPINNER: " + cardDate);
                Log.d("CARD", "CARD SPINNER: " + cardDate);

                ((MasterpassActivity)getActivity()).startCardAdding(cardNumberET.getText().toString().replace(" ", ""), cardDate, cvvET.getText().toString());
            }
        });
    }

    private void setStyle() {
        nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

    /**
     * Attached to both text fields to rerun the button check after every edit.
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
     * Enables the button once the card number and CVV each hold at least one character, spaces
     * included. Length and digits are not checked here.
     */
    private void checkFieldsForEmptyValues() {
        String cardNumber = cardNumberET.getText().toString();
        String cvv = cvvET.getText().toString();

        if(cardNumber.length() > 0 && cvv.length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }
}
