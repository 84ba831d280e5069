package pl.syvelia.paymentsmobile.dotpay.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.utils.LanguageHelper;

/**
 * Base activity with default actions on creation.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;
    private Boolean languageState =true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before subclasses inflate their layout in setUpView; the secure
        // flag only after it returns.
        super.onCreate(savedInstanceState);
        setLanguage();
        setUpView(savedInstanceState);
        setSecureFlag();
    }

    /**
     * Method setUpView responds for setting
     * layout and other view component.
     * @param savedInstanceState saved instance state.
     */
    public abstract void setUpView(Bundle savedInstanceState);


    /**
     * Use {@link LanguageHelper#setLanguage(Context, String)} with {@link PreferencesManager#getApplicationLanguage()}
     * provided language as param to set {@link Locale} used for UI.
     */
    protected void setLanguage(){
        LanguageHelper.setLanguage(this, AppSDK.getInstance().getPreferencesManager().getApplicationLanguage());
    }

    /**
     * Shows a non-cancelable progress dialog.
     * @param msgId message id.
     */
    public void showProgressDialog(int msgId) {

          // The language is applied again before getString, so the dialog text follows the
          // configured application language.
          setLanguage();
          // Each call creates a new dialog and overwrites the reference, so dismissProgressDialog
          // only reaches the most recently shown one.
          mProgressDialog = new ProgressDialog(this);
          mProgressDialog.setMessage(getString(msgId));
          mProgressDialog.setCancelable(false);
          mProgressDialog.show();
    }

    public void dismissProgressDialog() {

        // The dialog is null until showProgressDialog has run once on this instance.
        if (mProgressDialog!=null)
            mProgressDialog.dismiss();
    }

    /**
     * Using {@link PreferencesManager#getSecureFlagOnWindows()} method to
     * set proper {@link WindowManager.LayoutParams} flag.
     */
    protected void setSecureFlag(){
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
        if(AppSDK.getInstance().getPreferencesManager().getSecureFlagOnWindows())
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }




}
