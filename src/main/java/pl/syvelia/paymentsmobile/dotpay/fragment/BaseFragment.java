/*
 * Shared base for the SDK's screens: on creation it caches the host activity and applies the
 * application language kept in preferences. It also offers a blocking progress dialog and empty
 * error hooks that subclasses can override. Subclasses must supply their own view through
 * onCreateView.
 */
package pl.syvelia.paymentsmobile.dotpay.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.activity.PaymentActivity;
import pl.syvelia.paymentsmobile.dotpay.utils.LanguageHelper;

public abstract class BaseFragment extends Fragment implements IBaseFragment {

    FragmentActivity mActivity;
    private ProgressDialog mProgressDialog;


    /**
     * Only checks the host type: inside any activity other than PaymentActivity it throws a
     * RuntimeException, and otherwise it has no effect.
     */
    public void activateButton() {
        if (!(getActivity() instanceof PaymentActivity)) {
            throw new RuntimeException(
                "Activity containing this fragment must be an instance of " +
                    "ActivityNotificationWizzard!");
        }
    }

    public void deactivateButtons() {
        if (!(getActivity() instanceof PaymentActivity)) {
            throw new RuntimeException(
                "Activity containing this fragment must be an instance of " +
                    "ActivityNotificationWizzard!");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached here for showSpinnerLoader, so the loader can only be shown after onCreate has
        // run.
        mActivity = getActivity();
        setLanguage();
    }

    @Override
    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState);

    @Override
    public void showError(String message) {
    }

    @Override
    public void hideError() {
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached, so this must
     * run while an activity is present.
     */
    protected void setLanguage() {
        LanguageHelper.setLanguage(requireActivity(),
            AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
    }

    public void showSpinnerLoader(String spinnerText) {
        // Each call builds a new dialog and overwrites this reference, so hideSpinnerLoader
        // dismisses only the most recent one.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage(spinnerText);
        // Not cancelable, so the back key cannot close it; only hideSpinnerLoader does.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void hideSpinnerLoader() {
        if(mProgressDialog != null){
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
