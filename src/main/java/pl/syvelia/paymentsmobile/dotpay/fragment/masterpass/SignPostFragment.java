/*
 * Offers a yes/no choice between two Masterpass paths in MasterpassActivity: yes starts the wallet
 * selector payment, and no opens registration. Both buttons get the same configured text color and
 * background. The host must be a MasterpassActivity, because each click casts getActivity() to it.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment.masterpass;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import pl.syvelia.paymentsmobile.dotpay.Configuration;
import pl.syvelia.paymentsmobile.dotpay.R;
import pl.syvelia.paymentsmobile.dotpay.activity.MasterpassActivity;
import pl.syvelia.paymentsmobile.dotpay.fragment.BaseFragment;
import pl.syvelia.paymentsmobile.dotpay.utils.ResourcesHelper;

public class SignPostFragment extends BaseFragment {

    Button yesButton;
    Button noButton;

    public static SignPostFragment newInstance() {
        SignPostFragment fragment = new SignPostFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.dpsdk_fragment_sign_post, null);
        setUpView(root);
        setStyle();
        return root;
    }

    /**
     * Both buttons are looked up here before setStyle runs, which is why onCreateView calls
     * setUpView first.
     */
    private void setUpView(ViewGroup root) {
        yesButton = (Button) root.findViewById(R.id.masterpassWalletYesBtn);
        noButton = (Button) root.findViewById(R.id.masterpassWalletNoBtn);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs each tap at debug level before handing off to the activity.
                Log.d("YES", "onClick");
                ((MasterpassActivity) getActivity()).startWalletSelectorPayment();
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MasterpassActivity) getActivity()).startRegistrationFragment();
            }
        });
    }

    /**
     * Both buttons share one look, so neither stands out as the default choice.
     */
    private void setStyle() {
        yesButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(yesButton, Configuration.getMasterpassButtonBackgroundColorResource());

        noButton.setTextColor(ResourcesHelper.getColor(getActivity(), Configuration.getButtonTitleTextColor()));
        ResourcesHelper.setButtonStyle(noButton, Configuration.getMasterpassButtonBackgroundColorResource());
    }

}
