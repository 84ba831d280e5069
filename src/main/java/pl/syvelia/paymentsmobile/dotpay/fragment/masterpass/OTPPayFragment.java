/*
 * Builds card-detail inputs: a CVV field plus month and year spinners filled with two-digit
 * labels. Whether the CVV is masked comes from the SDK's preferences manager at view creation. The
 * fragment only builds and styles these views: it sets no click listener on the next button and
 * reads no value back from the inputs.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.text.InputType;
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
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class OTPPayFragment extends BaseFragment {

    Button nextButton;

    Spinner monthSpinner;

    Spinner yearSpinner;

    EditText cvvEditText;

    public static OTPPayFragment newInstance() {
        return new OTPPayFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_otp_pay, null);
        setUpView(root);
        setStyle();
        return root;
    }

    private void setUpView(ViewGroup root) {
        nextButton = (Button) root.findViewById(R.id.masterpassWalletNextBtn);

        monthSpinner = (Spinner) root.findViewById(R.id.monthSpinner);
        yearSpinner = (Spinner) root.findViewById(R.id.yearSpinner);

        cvvEditText = (EditText) root.findViewById(R.id.masterpass_CVV);
        // Read once per view creation, so a changed preference applies only when the view is next
        // built.
        boolean onlyCvv = AppSDK.getInstance().getPreferencesManager().getCvvConcealed();
        // Input type is a bit mask: the number class alone gives a digit keyboard, and OR-ing in
        // the password variation also masks the typed digits.
        int cvvTemp = InputType.TYPE_CLASS_NUMBER;
        if (onlyCvv) {
            cvvTemp |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        }
        cvvEditText.setInputType(cvvTemp);


        List<String> month = new ArrayList<>();
        List<String> years = new ArrayList<>();

        // Months 1 to 12 become "01" to "12": single digits get a leading zero, so 7 gives "07",
        // while 10 gives "10".
        for (int i = 1; i < 13; i++) {
            month.add(i < 10 ? "0" + i : String.valueOf(i));
        }

        // Lists ten years starting with the current one, each cut to its last two digits by
        // substring(2, 4) on the four-digit year; a year ending in 05 yields "05".
        for (int i = 0; i < 10; i++) {
            int rok = Calendar.getInstance().get(Calendar.YEAR) + i;
            years.add(String.valueOf(rok).substring(2, 4));
        }

        // Both spinners show their string lists through the platform's simple spinner item layout.
        ArrayAdapter<String> adapterMonth = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, month);
        ArrayAdapter<String> adapterYear = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, years);


        monthSpinner.setAdapter(adapterMonth);
        yearSpinner.setAdapter(adapterYear);
    }

    private void setStyle() {
        nextButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(nextButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

}
