/*
 * Shows three consent checkboxes (regulations, personal data, warranty) from an inflated layout. A
 * tap on a description text toggles its checkbox, Field default values can pre-check the boxes,
 * and the boxes are validated. The attribute constructors inflate and wire everything through
 * initViews and then setViewData, while the one-argument constructor leaves every child field
 * null. isAllRequiredData must run before isBylaw, isPersonalData or isWarranty, because it copies
 * the checkbox states into the fields those getters read; until then they report "0", "0" and
 * false. Only the regulations and personal data boxes are required, and the warranty box is read
 * but never blocks validation.
 */
package pl.syvelia.paymentsmobile.dotpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.model.Json.Field;

public class AgreementFormView extends RelativeLayout{

    private int textViewStyle;
    private int editTextStyle;
    private int backgroundColor;
    private int channelBackGroundColor;
    private int validatorColor;
    private int buttonStyle;
    private int progressBarStyle;
    private int listPickerStyle;
    private int checkBoxStyle;

    private RelativeLayout relativeLayout;

    CheckBox acceptPersonalCheckBox;
    TextView regulationTv;
    CheckBox acceptRegulationsCheckBox;
    TextView regulationDescripTv;
    TextView personalDataTv;
    TextView acceptPersonalDescripTv;
    TextView policyErrorTv;
    TextView warrantyDescriptTv;
    TextView warrantyHeaderTv;

    RelativeLayout warrantyRelativeLayout;
    CheckBox warrantyCheckBox;

    /**
     * Snapshots of the checkbox states taken by isAllRequiredData, not live values; they start
     * false.
     */
    private boolean bylaw;
    private boolean personalData;
    private boolean warranty;

    /**
     * Does not call initViews, so no layout is inflated and all child view fields stay null;
     * setters, toggles and validation need an instance from one of the attribute constructors.
     */
    public AgreementFormView(Context context) {
        super(context);
    }

    public AgreementFormView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context,attrs);
    }

    public AgreementFormView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true attaches the inflated layout as a child of this view, which is why the
        // findViewById calls below find its widgets.
        inflater.inflate(R.layout.dpsdk_agreement_view, this, true);


        acceptPersonalCheckBox = (CheckBox) findViewById(R.id.acceptPersonalPolicyChBox);
        acceptRegulationsCheckBox = (CheckBox) findViewById(R.id.acceptRegulationsCheckBox);
        warrantyCheckBox = (CheckBox) findViewById(R.id.warrantyCheckBox);

        regulationTv = (TextView) findViewById(R.id.regulationTv);
        regulationDescripTv = (TextView) findViewById(R.id.regulationDescripTv);
        personalDataTv = (TextView) findViewById(R.id.credit_card_view_store_cvv_header);
        acceptPersonalDescripTv = (TextView) findViewById(R.id.acceptpersonalPolicyDescripTv);
        warrantyDescriptTv = (TextView) findViewById(R.id.warrantyDescripTv);
        warrantyHeaderTv = (TextView) findViewById(R.id.warrantyHeader);
        warrantyRelativeLayout = (RelativeLayout) findViewById(R.id.warranty);

        // Must follow the lookups, since the listeners it installs dereference the checkbox and
        // text view fields.
        setViewData();
    }

    private void setViewData(){
        setOnCheckBoxListener(acceptPersonalCheckBox);
        setOnCheckBoxListener(acceptRegulationsCheckBox);
        // Tapping the regulations description view, not the regulationTv label, toggles the
        // regulations checkbox.
        setOnRegulationDescription(regulationDescripTv);
        setOnPersonaPolicyDescription(acceptPersonalDescripTv);
        setOnWarrantyDescription(warrantyDescriptTv);
    }

    private void setOnWarrantyDescription(TextView warrantyDescriptTv){
        warrantyDescriptTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the checkbox on each tap, so two taps leave it as it was; the field is
                // read at click time, so a box swapped in with setWarrantyCheckBox is the one
                // toggled.
                if (warrantyCheckBox.isChecked()){
                    warrantyCheckBox.setChecked(false);
                }else warrantyCheckBox.setChecked(true);
            }
        });
    }

    private void setOnPersonaPolicyDescription(TextView acceptPersonalDescripTv){
        acceptPersonalDescripTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptPersonalCheckBox.isChecked()){
                    acceptPersonalCheckBox.setChecked(false);
                }else acceptPersonalCheckBox.setChecked(true);
            }
        });
    }

    private void setOnRegulationDescription(TextView regulationTv){
        regulationTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (acceptRegulationsCheckBox.isChecked()){
                    acceptRegulationsCheckBox.setChecked(false);
                }else acceptRegulationsCheckBox.setChecked(true);
            }
        });
    }

    public void setRegulationTv(String labelText) {
        regulationTv.setText(labelText);
    }

    public void setRegulationDescripTv(String labelText) {
        regulationDescripTv.setText(labelText);
    }

    /**
     * Replaces only the field reference used by the text setter, the getter and the validation
     * error; the inflated view keeps its toggle listener and stays in the layout.
     */
    public void setRegulationDescripTv(TextView regulationTv) {
        this.regulationDescripTv = regulationTv;
    }

    public void setPersonalDataTv(String labelText) {
        personalDataTv.setText(labelText);
    }

    public void setAcceptPersonalDescripTv(String labelText) {
        acceptPersonalDescripTv.setText(labelText);
    }

    public TextView getWarrantyDescriptTv() {
        return warrantyDescriptTv;
    }

    public void setWarrantyDescriptTv(String textLabel) {
        this.warrantyDescriptTv.setText(textLabel);
    }

    public TextView getRegulationDescripTv() {
        return regulationDescripTv;
    }

    public TextView getAcceptPersonalDescripTv() {
        return acceptPersonalDescripTv;
    }

    /**
     * Only a Field of type Check whose default value equals "1", ignoring case, checks the box; a
     * null or other value, or another type, keeps the current state, so this never unchecks.
     * getParsedType must not return null, because switching on a null enum throws
     * NullPointerException.
     */
    public void setRegulationCheck(Field field){
        Field.Type type = field.getParsedType();
        switch (type){
            case Check: {
                if(field.getDefaultValue() != null && field.getDefaultValue().equalsIgnoreCase("1"))
                    acceptRegulationsCheckBox.setChecked(true);
                break;
            }
        }
    }

    public void setWarrantyCheck(Field field){
        Field.Type type = field.getParsedType();
        switch (type){
            case Check: {
                if(field.getDefaultValue() != null && field.getDefaultValue().equalsIgnoreCase("1"))
                    warrantyCheckBox.setChecked(true);
                break;
            }
        }
    }

    public void setPersonalDataCheck(Field field){
        Field.Type type = field.getParsedType();
        switch (type){
            case Check: {
                if(field.getDefaultValue() != null && field.getDefaultValue().equalsIgnoreCase("1"))
                    acceptPersonalCheckBox.setChecked(true);
                break;
            }
        }
    }

    public boolean isAllRequiredData() {
        boolean result = true;
        // Errors are cleared first so a box fixed since the last call loses its old message. For
        // example, with regulations checked and personal data unchecked, only the personal data
        // description gets the error and the result is false.
        regulationDescripTv.setError(null);
        acceptPersonalDescripTv.setError(null);
        bylaw = acceptRegulationsCheckBox.isChecked();
        personalData = acceptPersonalCheckBox.isChecked();
        // Recorded for isWarranty but not tested below, so an unchecked warranty box never fails
        // validation.
        warranty = warrantyCheckBox.isChecked();

        if (!bylaw) {
            regulationDescripTv.setError(getContext().getString(R.string.dpsdk_validation_check_box));
            result = false;
        }

        if (!personalData) {
            acceptPersonalDescripTv.setError(getContext().getString(R.string.dpsdk_validation_check_box));
            result = false;
        }
        return result;
    }

    private void setOnCheckBoxListener(CheckBox checkBox) {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * Encodes the personal data snapshot as "1" or "0"; it reflects the last isAllRequiredData
     * call, not the box's current state.
     */
    public String isPersonalData() {
        if(personalData) return "1";
        else return "0";
    }

    /**
     * Same "1" or "0" encoding for the regulations snapshot.
     */
    public String isBylaw() {
        if(bylaw) return "1";
        else return "0";
    }

    public boolean isWarranty() {
        return warranty;
    }

    public TextView getWarrantyHeaderTv() {
        return warrantyHeaderTv;
    }

    public CheckBox getWarrantyCheckBox() {
        return warrantyCheckBox;
    }

    /**
     * Replaces the reference read by the warranty description toggle and by isAllRequiredData; the
     * inflated checkbox stays in the layout.
     */
    public void setWarrantyCheckBox(CheckBox warrantyCheckBox) {
        this.warrantyCheckBox = warrantyCheckBox;
    }

    public RelativeLayout getWarrantyRelativeLayout() {
        return warrantyRelativeLayout;
    }
}
