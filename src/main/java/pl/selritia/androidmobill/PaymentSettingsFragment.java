/*
 * Builds a settings screen that embeds the payment module's card manager as a child fragment and
 * hands its close button and back handling to the host activity. onAttach takes the host as the
 * listener or throws. onCreateView wires the button and adds the card manager only while the child
 * container is empty. onResume reports the screen to the host, and onDetach drops the host.
 * createCardManager calls MyApplication.setDotPayParameters before it creates the card manager.
 */
package pl.selritia.androidmobill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.FragmentAndBackstackInfo;
import pl.syvelia.paymentsmobile.dotpay.fragment.PaymentCardManagerFragment;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;

/**
 * Payment settings: the payment module's saved-card manager, for the app's merchant, currency and
 * language, with a button that closes the screen. The hosting context must implement
 * OnFragmentInteractionListener.
 */
public class PaymentSettingsFragment extends Fragment {

    /**
     * Non-null only between onAttach and onDetach. The button handler checks for null, while
     * onResume relies on onAttach having set it.
     */
    private OnFragmentInteractionListener mListener;

    public static PaymentSettingsFragment newInstance() {
        return new PaymentSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_payment_settings, container, false);
        view.findViewById(R.id.buttonClosePaymentSettings).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.closePaymentSettings();
            }
        });
        // After recreation the child fragment manager restores the card manager on its own.
        // Without this check, every view creation would replace the restored manager, and its
        // state, with a new one.
        if (getChildFragmentManager().findFragmentById(R.id.frameLayoutPaymentCards) == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frameLayoutPaymentCards, createCardManager())
                    .commit();
        }
        return view;
    }

    /**
     * Reads the merchant id and currency from string resources and the language from
     * PaymentManager's singleton.
     */
    private PaymentCardManagerFragment createCardManager() {
        // Called before newInstance so that whatever it sets up is in place when the card manager
        // is built.
        MyApplication.setDotPayParameters();
        return PaymentCardManagerFragment.newInstance(
                getString(R.string.dotpay_config_marchant_id),
                getString(R.string.dotpay_config_currency),
                PaymentManager.getInstance().getApplicationLanguage());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // Fails at attach time rather than at the first click or in onResume.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onResume() {
        // No null check is needed here, because attaching succeeds only when the host is a
        // listener.
        super.onResume();
        // Reported so that back leaves this screen instead of acting for the screen below it.
        mListener.setCurrentFragment(R.string.nav_settings, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the activity so a detached fragment does not keep it alive.
        mListener = null;
    }

    /**
     * setCurrentFragment, which onResume calls, comes from FragmentAndBackstackInfo.
     */
    public interface OnFragmentInteractionListener extends FragmentAndBackstackInfo {
        void closePaymentSettings();
    }
}
