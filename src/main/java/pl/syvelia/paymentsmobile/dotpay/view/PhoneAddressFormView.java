/*
 * Address and phone part of a payment form: it inflates its layout, prefills the inputs from a
 * PaymentModel's sender map, and checks each input against a regex and a required flag supplied
 * through setters. A country spinner, filled by setSpinner, decides how the postal code is
 * handled. Choosing the choice whose value is "POL" turns on regex checking, a 6-character limit
 * and the required flag taken from that choice's field. Any other choice makes the code optional,
 * skips its regex and allows up to 20 characters. Regexes and required flags are read when
 * isAllRequiredData runs, and countrySelected and countryDefault when setSpinner runs, so they
 * must be set before those calls.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.events.OnSelectedCountryListener;
import pl.syvelia.paymentsmobile.dotpay.fragment.UserDataFragment;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Choice;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;
import pl.syvelia.paymentsmobile.dotpay.model.PaymentModel;

/**
 * class responsible for bhaviours of payform.
 */

public class PhoneAddressFormView extends RelativeLayout {

    /**
     * Length limits for the postal code input: 20 after a non-Polish choice, 6 when Polish rules
     * apply through onSelectCountryListener.
     */
    private static int MAX_FOREIGN_POSTAL_CODE_LENGTH = 20;
    private static int MAX_POLISH_POSTAL_CODE_LENGTH = 6;
    /**
     * Values for currentCountryPostCode; only POLISH_POSTAL_CODE makes isPostCodeValidate apply
     * the regex.
     */
    private static int FOREIGN_POSTAL_CODE = 0;
    private static int POLISH_POSTAL_CODE = 1;
    /**
     * Compared case-insensitively with each choice's value to decide whether Polish postal code
     * rules apply.
     */
    private static String POLAND = "POL";

    ///Edit text fields for phone address
    EditText phoneEv;
    EditText streetEv;
    EditText bdgNumEv;
    EditText apartmentNumEv;
    EditText cityEv;
    EditText postalCodeEv;
    TextView countryTv;

    ///fields values for phone address
    String phone = "";
    String street = "";
    String buildingNum = "";
    String flatNum = "";
    String city = "";
    String postalCode = "";
    /**
     * Set by a spinner selection or by setCountry, whichever runs later, and returned by
     * getCountry; null before either runs.
     */
    String country;


    //Regexes fields for phone address
    String phoneRegex = "";
    /**
     * Each regex defaults to the empty string, which String.matches accepts only for empty text,
     * so a required input with no regex set rejects any non-empty value.
     */
    String streetRegex = "";
    String buildingNumRegex = "";
    String flatNumRegex = "";
    String cityRegex = "";
    String postalCodeRegex = "";
    String countryRegex = "";

    // boolean fields telling which fields are required
    boolean isCountryRequired;
    /**
     * Flags default to false, and an input whose flag is false passes validation whatever it
     * holds.
     */
    boolean isPhoneRequired;
    boolean isStreetRequired;
    boolean isBuildingNumRequired;
    boolean isFlatRequired;
    boolean isCityRequired;
    boolean isPostalCodeRequired;


    //TextInputLayouts for phone address
    TextInputLayout mPhoneTil;
    TextInputLayout mStreetTil;
    TextInputLayout mBdgTil;
    TextInputLayout mApartmentNumTil;
    TextInputLayout mCityTil;
    TextInputLayout mPostalCodeTil;

    Spinner spinner;
    /**
     * Value of the choice moved to the top of the spinner; cleared when a non-Polish country is
     * selected.
     */
    private String countryDefault;
    /**
     * setSpinner only fills the spinner when this equals "select", ignoring case.
     */
    private String countrySelected;
    private List<Choice> choices;
    private Choice selectedCountry;
    /**
     * Starts at FOREIGN_POSTAL_CODE, so the postal code regex is skipped until a Polish choice
     * with at least one field is selected.
     */
    private int currentCountryPostCode = 0;

    public PhoneAddressFormView(Context context) {
        super(context);
        prepareView(context, null);
    }

    public PhoneAddressFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepareView(context, attrs);
    }

    public PhoneAddressFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepareView(context, attrs);
    }

    /**
     * Every constructor goes through here, so the child views are looked up before any setter or
     * getter can run.
     */
    private void prepareView(Context context, AttributeSet attrs) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.dpsdk_phone_address_view, this, true);
        setUpView();
    }

    private void setUpView() {
        phoneEv = (EditText) findViewById(R.id.phoneEv);
        streetEv = (EditText) findViewById(R.id.streetEv);
        bdgNumEv = (EditText) findViewById(R.id.bdgEv);
        apartmentNumEv = (EditText) findViewById(R.id.localEv);
        cityEv = (EditText) findViewById(R.id.cityEv);
        postalCodeEv = (EditText) findViewById(R.id.postCodeLEv);
        spinner = (Spinner) findViewById(R.id.country_spinner);

        mPhoneTil = (TextInputLayout) findViewById(R.id.phoneTil);
        mStreetTil = (TextInputLayout) findViewById(R.id.streetTil);
        mBdgTil = (TextInputLayout) findViewById(R.id.bdgTil);
        mApartmentNumTil = (TextInputLayout) findViewById(R.id.localTil);
        mCityTil = (TextInputLayout) findViewById(R.id.cityTil);
        mPostalCodeTil = (TextInputLayout) findViewById(R.id.postCodeTil);
        countryTv = (TextView) findViewById(R.id.countryTv);

    }

    /**
     * Setting data from {@link PaymentModel} to view. Model data are init from {@link PaymentModel}
     *
     * @param model init by user
     */
    public void setViewData(PaymentModel model) {
        Map<String, String> senderInformation = model.getSenderInformation();
        // A null map leaves every input as it was.
        if (senderInformation != null) {
            // Keys match case-insensitively: phone, street, street_n1 (building), street_n2
            // (flat), city and postcode each fill one input, and entries with null values are
            // skipped before any key check.
            for (Map.Entry<String, String> entry : senderInformation.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (entry.getValue() != null && entry.getKey().equalsIgnoreCase("phone")) {
                    phoneEv.setText(entry.getValue());
                    // Placing the selection at the value's length puts the cursor after the
                    // prefilled text.
                    phoneEv.setSelection(entry.getValue().length());
                }

                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("street")) {
                    streetEv.setText(entry.getValue());
                    streetEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("street_n1")) {
                    bdgNumEv.setText(entry.getValue());
                    bdgNumEv.setSelection(entry.getValue().length());
                }

                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("street_n2")) {
                    apartmentNumEv.setText(entry.getValue());
                    apartmentNumEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("city")) {
                    cityEv.setText(entry.getValue());
                    cityEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("postcode")) {
                    postalCodeEv.setText(entry.getValue());
                    postalCodeEv.setSelection(entry.getValue().length());
                }
                if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("country")) {
                }

            }
        }
    }

    /**
     * The same watcher is attached to the five address inputs; the phone input is not given it.
     */
    public void setUpTextListener(UserDataFragment.DotPayTextWatcher dotPayTextWatcher) {
        streetEv.addTextChangedListener(dotPayTextWatcher);
        bdgNumEv.addTextChangedListener(dotPayTextWatcher);
        apartmentNumEv.addTextChangedListener(dotPayTextWatcher);
        cityEv.addTextChangedListener(dotPayTextWatcher);
        postalCodeEv.addTextChangedListener(dotPayTextWatcher);
    }


    /**
     * check if fields are validated
     *
     * @return true/false
     */
    public boolean isAllRequiredData() {

        // Each validator call sits before the &&, so every input is checked and gets its own error
        // even after an earlier one failed; an empty required phone plus a bad street shows both
        // errors and returns false. Each failure calls showSoftKeyboard, so the last failing input
        // in phone-to-postcode order ends up focused.
        boolean isValidate = false;
        isValidate = isInputValidate(phoneEv, phoneRegex, isPhoneRequired);
        isValidate = isInputValidate(streetEv, streetRegex, isStreetRequired) && isValidate;
        isValidate = isInputValidate(bdgNumEv, buildingNumRegex, isBuildingNumRequired) && isValidate;
        isValidate = isInputValidate(apartmentNumEv, flatNumRegex, isFlatRequired) && isValidate;
        isValidate = isInputValidate(cityEv, cityRegex, isCityRequired) && isValidate;
        isValidate = isPostCodeValidate(postalCodeEv, postalCodeRegex, isPostalCodeRequired) && isValidate;
        return isValidate;
    }


    /**
     * validate input against regex when the field is required
     *
     * @param editText EditText to validate
     * @return Boolean
     */
    private boolean isInputValidate(EditText editText, String regex, boolean isRequired) {
        // Clearing first lets an input that is now valid drop the message from an earlier run.
        editText.setError(null);
        boolean isValidated = false;
        String inputValue = editText.getText().toString();

        // A not-required input passes unchecked, even if its text fails the regex. A required
        // input fails on empty text with the missing-value message; otherwise String.matches must
        // match the whole text, so with regex \d{9} "123456789" passes while "12345678" and
        // "123456789a" fail.
        if (isRequired) {
            if (inputValue.equalsIgnoreCase("")) {
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
            } else if (!inputValue.matches(regex)) {
                editText.setError(getContext().getString(R.string.dpsdk_validation_general));
                showSoftKeyboard(editText);
            } else {
                isValidated = true;
            }
        } else {
            isValidated = true;
        }

        return isValidated;
    }

    /**
     * Method to show software keyboard if input data are not validate
     *
     * @param editText to focus keyboard
     */
    private void showSoftKeyboard(EditText editText) {

        // Focus is requested before showSoftInput so the keyboard targets this input.
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context
                .INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private boolean isPostCodeValidate(EditText editText, String regex, boolean isRequired) {

        editText.setError(null);
        boolean isValidated = false;
        String inputValue = editText.getText().toString();

        if (isRequired) {
            if (inputValue.equalsIgnoreCase("")) {
                editText.setError(getContext().getString(R.string.dpsdk_error_text));
                showSoftKeyboard(editText);
            } else if (currentCountryPostCode == POLISH_POSTAL_CODE && !inputValue.matches(regex)) {
                editText.setError(getContext().getString(R.string.dpsdk_validation_general));
                showSoftKeyboard(editText);
            } else {
                isValidated = true;
            }
        } else {
            isValidated = true;
        }
        return isValidated;
    }

    public void setSpinner(List<Choice> listOfChoices) {


        List<Choice> listOfChoicesInspinner = new ArrayList<>();
        // Does nothing unless countrySelected is "select". Then the choice whose value equals
        // countryDefault moves to position 0 and the rest keep their order; if several match, only
        // the last one is kept. Example: DEU, POL, FRA with default POL gives POL, DEU, FRA and
        // makes the postal code required.
        if (countrySelected != null && countrySelected.equalsIgnoreCase("select")) {
            Choice defaultChoice = null;
            for (Choice choice : listOfChoices) {
                if (!choice.getValue().equalsIgnoreCase(countryDefault)) {
                    listOfChoicesInspinner.add(choice);
                } else {
                    defaultChoice = choice;
                }
            }
            if (defaultChoice != null) {
                if (defaultChoice.getValue().equalsIgnoreCase(POLAND)) {
                    isPostalCodeRequired = true;
                }
                listOfChoicesInspinner.add(0, defaultChoice);
            }

            // choices keeps the original order, while the adapter and the listener both get the
            // reordered list so spinner positions index the same items.
            this.choices = listOfChoices;
            ArrayAdapter<Choice> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, listOfChoicesInspinner);
            spinner.setAdapter(arrayAdapter);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);

            setSpinnerListener(listOfChoicesInspinner);
        }
    }


    private void setSpinnerListener(List<Choice> listOfChoices) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the reordered list passed in, which matches the adapter order.
                selectedCountry = listOfChoices.get(position);
                country = selectedCountry.getValue();

                // For POL, each field of the choice passes its regex to onSelectCountryListener
                // and sets the required flag through Boolean.parseBoolean, so only "true" in any
                // case makes it required. With several fields the last one wins; with none, the
                // previous postal code mode stays.
                if (country.equalsIgnoreCase(POLAND)) {
                    for (Field field : selectedCountry.getFields()) {
                        field.getRegex();
                        onSelectCountryListener.onSelectCountry(field.getRegex());
                        setPostalCodeRequired(Boolean.parseBoolean(field.getRequired()));
                        currentCountryPostCode = POLISH_POSTAL_CODE;
                    }
                } else {
                    // A later setSpinner call no longer finds the earlier default unless
                    // setCountryDefault runs again.
                    setPostalCodeRequired(false);
                    countryDefault = "";
                    currentCountryPostCode = FOREIGN_POSTAL_CODE;
                    setPostCodeMaxLen(MAX_FOREIGN_POSTAL_CODE_LENGTH);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns true only when street, building, flat, city and postal code inputs are all
     * non-empty, whatever the required flags say; the phone text does not affect the result.
     */
    public boolean checkFieldsForEmptyValues() {
        String phone = phoneEv.getText().toString();
        String s1 = streetEv.getText().toString();
        String s2 = bdgNumEv.getText().toString();
        String s3 = apartmentNumEv.getText().toString();
        String s4 = cityEv.getText().toString();
        String s5 = postalCodeEv.getText().toString();

        return !(s1.isEmpty() || s2.isEmpty() || s3.isEmpty() || s4.isEmpty() || s5.isEmpty());
    }

    /**
     * Replaces every filter on the input with a single LengthFilter, so with a limit of 6 a
     * seventh typed character is dropped; a later call overrides an earlier one.
     */
    public void setPhoneMaxLen(int maxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        phoneEv.setFilters(fArray);
    }

    public void setStreetMaxLen(int maxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        streetEv.setFilters(fArray);
    }

    public void setBuildingMaxLen(int maxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        bdgNumEv.setFilters(fArray);
    }

    public void setFlatMaxLen(int maxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        apartmentNumEv.setFilters(fArray);
    }


    /**
     * A spinner selection also calls this (6 for Polish, 20 otherwise), overriding a limit a
     * caller set earlier.
     */
    public void setPostCodeMaxLen(int maxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        postalCodeEv.setFilters(fArray);
    }


    public void setCityMaxLen(int maxLength) {
        InputFilter[] fArray = new InputFilter[1];
        fArray[0] = new InputFilter.LengthFilter(maxLength);
        cityEv.setFilters(fArray);
    }


    /**
     * Must be set before setSpinner, which looks for this value to move to the top.
     */
    public void setCountryDefault(String value) {
        countryDefault = value;
    }

    /**
     * Writes the same field as setPostalCodeRegex, so a Polish selection replaces a regex the
     * caller set, and the reverse.
     */
    private void setRegex(String regex) {
        postalCodeRegex = regex;
    }


    public void setCountrySelected(String validate) {
        countrySelected = validate;
    }


    /**
     * These getters read the input text at call time, so they reflect what the user typed.
     */
    public String getPhone() {
        return phoneEv.getText().toString();
    }

    public String getStreet() {
        return streetEv.getText().toString();
    }

    public String getBuildingNum() {
        return bdgNumEv.getText().toString();
    }

    public String getFlatNum() {
        return apartmentNumEv.getText().toString();
    }

    public String getCity() {
        return cityEv.getText().toString();
    }

    public String getPostalCode() {
        return postalCodeEv.getText().toString();
    }

    public String getCountry() {
        return country;
    }

    public void setPhoneRequired(boolean isRequired) {

        isPhoneRequired = isRequired;
    }

    public void setStreetRequired(boolean isRequired) {

        isStreetRequired = isRequired;
    }

    public void setBuildingNumRequired(boolean isRequired) {

        isBuildingNumRequired = isRequired;
    }


    public void setFlatRequired(boolean isRequired) {

        isFlatRequired = isRequired;
    }

    public void setCityRequired(boolean isRequired) {
        isCityRequired = isRequired;
    }

    /**
     * setSpinner (default POL) and spinner selections also overwrite this flag, so a selection
     * undoes a caller's earlier setting.
     */
    public void setPostalCodeRequired(boolean isRequired) {
        isPostalCodeRequired = isRequired;
    }


    public void setPostalCodeKeyboardDone() {
        postalCodeEv.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }


    public void setCountryRequired(boolean countryRequired) {
        isCountryRequired = countryRequired;
    }


    public void setStreet(String street) {
        this.street = street;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }


    public void setPhoneTv(String phoneHint) {
        mPhoneTil.setHint(phoneHint);
    }

    public void setStreetTv(String streetHint) {
        mStreetTil.setHint(streetHint);
    }

    public void setBuildingNoTv(String buildingNoHint) {
        mBdgTil.setHint(buildingNoHint);
    }

    public void setFlatTv(String flatHint) {
        mApartmentNumTil.setHint(flatHint);
    }

    public void setPostCodeTv(String postCodeHint) {
        mPostalCodeTil.setHint(postCodeHint);
    }

    public void setCityTv(String cityHint) {
        mCityTil.setHint(cityHint);
    }

    public void setStreetRegex(String streetRegex) {
        this.streetRegex = streetRegex;
    }

    public void setBuildingNumRegex(String buildingNumRegex) {
        this.buildingNumRegex = buildingNumRegex;
    }

    /**
     * Sets the label text of a TextView rather than a floating hint like the other hint setters.
     */
    public void setCountryTv(String countryHint) {
        countryTv.setText(countryHint);
    }

    public void setFlatNumRegex(String flatNumRegex) {
        this.flatNumRegex = flatNumRegex;
    }

    public void setCityRegex(String cityRegex) {
        this.cityRegex = cityRegex;
    }

    public void setPostalCodeRegex(String postalCodeRegex) {
        this.postalCodeRegex = postalCodeRegex;
    }


    ////EVENT
    ///Listeners
    /////on selected country listener inner interface
    OnSelectedCountryListener onSelectCountryListener = new OnSelectedCountryListener() {
        // Applied for a Polish selection: stores the postal code regex and caps the code at 6
        // characters.
        @Override
        public void onSelectCountry(String regex) {
            setRegex(regex);
            setPostCodeMaxLen(MAX_POLISH_POSTAL_CODE_LENGTH);
        }
    };

    public void setPhoneRegex(String phoneRegex) {
        this.phoneRegex = phoneRegex;
    }

}
