package pl.selritia.androidmobill;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.regulations.RegulationsFragment;
import pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper.RegulationsWrapperFragment;
import pl.raldeza.androidmobill.util.ActivityUtils;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;

/**
 * Shows the regulations from the registration screen, in the same regulations screen the main
 * screen has, open on those not yet accepted (a new user has accepted none).
 */
public class RegulationsActivity extends AppCompatActivity implements
        RegulationsWrapperFragment.OnFragmentInteractionListener,
        RegulationsFragment.OnFragmentInteractionListener,
        RegulationDialogFragment.OnRegulationAcceptedInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regulations);
        // Only on the first creation. After recreation the restored fragment is kept as it was.
        if (savedInstanceState == null) {
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(),
                    RegulationsWrapperFragment.newInstance(true), R.id.frameLayoutRegulationsContent);
        }
    }

    /**
     * This screen has no other screens to switch to and no toolbar.
     */
    @Override
    public void setCurrentFragment(int requestCode, boolean withAnimations) {
    }

    /**
     * There is no toolbar, so there is no back button to show.
     */
    @Override
    public void setBackNavigationForToolbar(boolean setBackButton) {
    }

    /**
     * Without a session there is nothing to show: back to the registration.
     */
    @Override
    public void needToLogin() {
        finish();
    }

    /**
     * Acceptance results need no action on this screen.
     */
    @Override
    public void regulationAcceptedStatusChanged(long regulationLocalId, long regulationBackendId, boolean regulationAccepted) {
    }

    /**
     * Acceptance results need no action on this screen.
     */
    @Override
    public void regulationAcceptedStatusNotChanged(long regulationLocalId, long regulationBackendId) {
    }
}
