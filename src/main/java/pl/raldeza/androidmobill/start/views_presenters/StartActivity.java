/*
 * Hosts the screens shown before login: a logo area plus a content area that swaps among the
 * login, register and forgot-password fragments, and reacts to their callbacks. Each onCreate
 * injects the presenter, but only a fresh start places the logo and login fragments and starts the
 * presenter. A successful login saves the response to preferences, then either opens a phone
 * confirmation dialog or launches the main screen. Register and forgot-password go on the back
 * stack, so back returns to login and shows the logo again.
 */
package pl.raldeza.androidmobill.start.views_presenters;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.AuthToken;
import pl.raldeza.androidmobill.global.data.internet.response.login.ResponseLogin;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.start.views_presenters.forgot_password.ForgotPasswordFragment;
import pl.raldeza.androidmobill.start.views_presenters.login.LoginFragment;
import pl.raldeza.androidmobill.start.views_presenters.logo.LogoFragment;
import pl.raldeza.androidmobill.start.views_presenters.register.RegisterFragment;
import pl.raldeza.androidmobill.util.ActivityUtils;
import pl.selritia.androidmobill.dialogs.ConfirmPhoneDialogFragment;

public class StartActivity extends AppCompatActivity implements
        LogoFragment.OnFragmentInteractionListener
        , LoginFragment.OnFragmentInteractionListener
        , RegisterFragment.OnFragmentInteractionListener
        , ForgotPasswordFragment.OnFragmentInteractionListener
        , ConfirmPhoneDialogFragment.OnUseCaseInteractionListener,
        StartContract.View{
    @Inject
    StartPresenter startPresenter;
    @BindView(R.id.frameLayoutLogo)
    protected FrameLayout logoFrameLayout;
    @BindView(R.id.frameLayoutStartContent)
    protected FrameLayout startContentFrameLayout;

    /**
     * Stays true only until the first onResume ends, so the login check there ignores the initial
     * resume and acts only when the user comes back to this activity.
     */
    private boolean isAppOpenedFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ButterKnife.bind(this);

        injectPresenter();

        // After recreation the fragment manager restores the existing fragments, so they are added
        // only when there is no saved state.
        if (savedInstanceState == null) {
            replaceLogoFragment();
            replaceLoginFragment();

            startPresenter.start();
        }
    }

    private void injectPresenter(){
        DaggerStartComponent.builder()
                .startPresenterModule(new StartPresenterModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Example: after login, MainNavActivity opens on top; when the user returns here with a
        // token stored, this activity closes instead of showing login again. The first resume is
        // skipped even if a token already exists.
        if (isLogged() && !isAppOpenedFirstTime)
            finish();

        isAppOpenedFirstTime = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Register hides the logo, so after popping back the logo must be made visible again.
        logoFrameLayout.setVisibility(View.VISIBLE);
    }

    private boolean isLogged() {
        String tokenStr = AuthToken.loadDeviceFromPreferences();
        // A null or empty stored token counts as logged out.
        return !(tokenStr == null || tokenStr.isEmpty());
    }

    private void replaceLogoFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutLogo);

        // A fragment is placed only when the slot is empty or holds another type, so repeated
        // calls do not stack duplicates; the null test is already covered by instanceof.
        if (fragment == null || !(fragment instanceof LogoFragment)) {
            LogoFragment logoFragment = LogoFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), logoFragment, R.id.frameLayoutLogo);
        }
    }

    private void replaceLoginFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutStartContent);
        if (fragment == null || !(fragment instanceof LoginFragment)) {
            LoginFragment loginFragment = LoginFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), loginFragment, R.id.frameLayoutStartContent);
        }

        logoFrameLayout.setVisibility(View.VISIBLE);
    }

    private void replaceToRegisterFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutStartContent);

        if (fragment == null || !(fragment instanceof RegisterFragment)) {
            RegisterFragment registerFragment = RegisterFragment.newInstance();
            ActivityUtils.replaceFragmentInActivityWithSavingBackstack(getSupportFragmentManager(),
                    registerFragment,
                    R.id.frameLayoutStartContent,
                    null);
        }

        // Register takes the screen without the logo; the transaction is kept on the back stack,
        // so back returns to the previous fragment.
        logoFrameLayout.setVisibility(View.GONE);
    }

    private void replaceToForgotPasswordFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutStartContent);

        if (fragment == null || !(fragment instanceof ForgotPasswordFragment)) {
            ForgotPasswordFragment forgotPasswordFragment = ForgotPasswordFragment.newInstance();
            ActivityUtils.replaceFragmentInActivityWithSavingBackstack(getSupportFragmentManager(),
                    forgotPasswordFragment,
                    R.id.frameLayoutStartContent,
                    null);
        }

        logoFrameLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fragment interaction listener: LogoFragment
     */
    @Override
    public void onLogoTimeEnded() {
        // Only the login fragment reveals its UI when the logo timer ends; if register or
        // forgot-password is showing, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frameLayoutStartContent);

        if (fragment instanceof LoginFragment) {
            LoginFragment loginFragment = (LoginFragment) fragment;
            loginFragment.showUI();
        }
    }

    /**
     * Fragment interaction: LoginFragment
     */
    public void onForgotPasswordClicked(View v) {
        replaceToForgotPasswordFragment();
    }

    @Override
    public void onLogged() {
        goToMainActivity();
    }

    /**
     * Ignores responses missing a token or a user. Otherwise it saves the whole response, then
     * shows the phone dialog if confirmation is required and the user's phone is unconfirmed, or
     * else opens the main screen only when a session was created; if neither holds, the user stays
     * here.
     */
    public void onLogged(ResponseLogin response, String regionCode) {
        if (response.getAuthToken() == null || response.getUser() == null)
            return;

        response.saveToPreferences();

        if (response.isPhoneNumberConfirmationNeeded() && !response.getUser().isPhoneConfirmed)
            showConfirmPhoneDialog(response, regionCode);
        else if (response.wasSessionCreated())
            goToMainActivity();
    }

    @Override
    public void onLogged(ResponseLogin response) {
        // Callers of this overload give no region code, so any phone dialog it opens receives
        // null.
        onLogged(response, null);
    }

    @Override
    public void onLoggedFailed(String msg) {
        showDialogOnLoggedFailed(msg);
    }

    private void showDialogOnLoggedFailed(String msg) {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.login_cannot_login_alert_title))
                .setMessage(msg)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Fragment interaction listener: LoginFragment, RegisterFragment
     */
    @Override
    public void onRegisterClicked() {
        replaceToRegisterFragment();
    }

    /** Fragment interaction listener: RegisterFragment
     * @param selectedRegionCode The selected region code
     * */
    @Override
    public void onRegistered(ResponseLogin loginResponse, String selectedRegionCode) {
        Toast.makeText(this
                , getString(R.string.register_user_registered_successfully)
                , Toast.LENGTH_LONG)
                .show();
        // Pops the register fragment back to login and restores the logo before the login result
        // is handled.
        onBackPressed();

        onLogged(loginResponse, selectedRegionCode);
    }

    @Override
    public void onForgotPasswordEmailSent() {
        onBackPressed();
    }

    private void showConfirmPhoneDialog(ResponseLogin response, String regionCode) {
        if (response.getUser() != null) {
            DialogFragment confirmPhoneDialog = ConfirmPhoneDialogFragment.newInstance(response, regionCode);
            confirmPhoneDialog.show(getSupportFragmentManager(), "confirmPhoneDialog");
        }
    }

    /** Dialog fragment interaction listener: ConfirmPhoneDialogFragment
     * @param unconfirmedLoginResponse The unconfirmed login response. User was logged but unconfirmed.
     * */
    @Override
    public void onPhoneNumberConfirmed(ResponseLogin unconfirmedLoginResponse) {
        Toast.makeText(this, getString(R.string.phone_number_confirmed_successfully), Toast.LENGTH_LONG).show();

        AuthToken token = unconfirmedLoginResponse.getAuthToken();
        User user = unconfirmedLoginResponse.getUser();
        // If the response lacks a token or a user, nothing is saved and no navigation happens;
        // otherwise both are stored, and onLogged opens the main screen.
        if (token != null && user != null) {
            token.saveToPreferences();
            user.saveToPreferences();
            onLogged();
        }
    }

    @Override
    public void goToMainActivity() {
        // This activity is not finished here; onResume finishes it later when the user returns and
        // a token is stored.
        startActivity(new Intent(this, MainNavActivity.class));
    }
}
