/*
 * Covers the drawer's regulations screen and the local regulation store. The first test accepts
 * and then declines one regulation through its dialog. It checks the server's accepted list, the
 * counts on both pages and the stored count still to confirm, including after leaving the screen
 * and coming back. The second test writes lists straight into DatabaseManager. It checks that a
 * sync keeps exactly the server's list for each user, keeps the local ids of rows it keeps and
 * counts the required unconfirmed ones.
 */
package pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.chooseInDrawer;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.waitUntil;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.MyApplication;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManager;
import pl.raldeza.androidmobill.main.models.regulations.Regulation;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.event_calendar.EventCalendarFragment;
import pl.selritia.androidmobill.Preferences;
import pl.selritia.androidmobill.dialogs.RegulationDialogFragment;

/** The drawer's regulations: pending and accepted pages, one regulation's dialog, the local sync. */
@RunWith(RobolectricTestRunner.class)
public class RegulationsTest {
    /**
     * Read with a default of 100, so any other value shows that the screen stored it.
     */
    private static final String GATE = "preferences_needed_regulations_to_confirm";

    private static Fragment page(Fragment wrapper, int position) {
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager's id and the
        // position; position 0 is the pending page and 1 the accepted page.
        return wrapper.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    private static int shown(Fragment page) {
        return ((RecyclerView) page.getView().findViewById(R.id.recyclerViewRegulations)).getAdapter().getItemCount();
    }

    /** Taps the first regulation of the page that shows the company, then a button of its dialog. */
    private static View openRegulation(Fragment page, String company) {
        AppDriver.tap(page.getView(), company);
        RegulationDialogFragment dialog = (RegulationDialogFragment) page.getChildFragmentManager().findFragmentByTag(RegulationDialogFragment.DIALOG_TAG);
        // The dialog fills the company name once its content arrives, so a non-empty name means it
        // is ready.
        waitUntil(() -> ((TextView) dialog.getView().findViewById(R.id.companyNameTextView)).length() > 0);
        return dialog.getView();
    }

    @Test
    public void drawerRulesShowPendingAndAcceptedAndTheDialogAcceptsAndDeclines() {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, false);
        MainNavActivity main = AppDriver.logIn(phone).get();
        chooseInDrawer(main, R.string.nav_rules);
        Fragment wrapper = screen(main);
        waitUntil(() -> shown(page(wrapper, 0)) == 3);
        // A fresh account has three regulations pending and none accepted.
        assertEquals(0, shown(page(wrapper, 1)));

        View dialog = openRegulation(page(wrapper, 0), "Mobill");
        assertEquals("Mobill", ((TextView) dialog.findViewById(R.id.companyNameTextView)).getText().toString());
        assertTrue(shadowOf((WebView) dialog.findViewById(R.id.regulationWebView)).getLastLoadDataWithBaseURL().data.contains("Regulamin aplikacji"));
        AppDriver.tap(dialog, main.getString(R.string.regulation_accept));
        waitUntil(() -> AppDriver.backend().acceptedRegulations(email).equals(Arrays.asList(1L)));
        waitUntil(() -> shown(page(wrapper, 0)) == 2 && shown(page(wrapper, 1)) == 1);
        // After the acceptance, the stored count of regulations still to confirm is 0.
        assertEquals(0, Preferences.getIntFromSharedPreferences(GATE, 100));
        chooseInDrawer(main, R.string.nav_my_parties);
        // Drawer navigation to another screen works after the acceptance.
        assertTrue(screen(main) instanceof EventCalendarFragment);

        AppDriver.pressBack(main);
        // Back returns to the regulations screen, whose pages are looked up again from the current
        // wrapper.
        Fragment again = screen(main);
        waitUntil(() -> shown(page(again, 1)) == 1);
        AppDriver.tap(openRegulation(page(again, 1), "Mobill"), main.getString(R.string.regulation_no_accept));
        waitUntil(() -> AppDriver.backend().acceptedRegulations(email).isEmpty());
        waitUntil(() -> shown(page(again, 0)) == 3 && shown(page(again, 1)) == 0);
        // Declining brings the count back to one regulation still to confirm.
        assertEquals(1, Preferences.getIntFromSharedPreferences(GATE, 100));
    }

    /**
     * Builds a regulation that carries only its server id and the two flags the counts depend on.
     */
    private static Regulation regulation(long backendId, boolean required, boolean confirmed) {
        Regulation regulation = new Regulation();
        regulation.backendId = backendId;
        regulation.isRequired = required;
        regulation.isConfirmed = confirmed;
        return regulation;
    }

    /** The stored regulations, which the database delivers on the main thread. */
    private static List<Regulation> load(DatabaseManager database, long userId, boolean accepted, boolean notAccepted) {
        List<List<Regulation>> loaded = new ArrayList<>();
        // loadRegulations emits a list; the wait idles until the main thread delivers it, and only
        // the first emission is used.
        database.loadRegulations(userId, accepted, notAccepted, false).subscribe(loaded::add);
        waitUntil(() -> !loaded.isEmpty());
        return loaded.get(0);
    }

    @Test
    public void syncKeepsTheServersListAndCountsTheRequiredStillToConfirm() {
        DatabaseManager database = MyApplication.getApplication().getDatabaseManagerComponent().exposeDatabaseManager();
        // Lists are kept per user: user 8 stores a regulation 2 before user 7 gets one with the
        // same server id.
        database.updateRegulations(7, new ArrayList<>(Arrays.asList(regulation(1, true, false), regulation(4, true, false))));
        database.updateRegulations(8, new ArrayList<>(Arrays.asList(regulation(2, true, false))));
        long localIdOfFirst = load(database, 7, true, true).get(0).id;

        // The new list for user 7 drops 4, keeps 1 (now confirmed) and adds 2 and 3, of which 3 is
        // not required.
        database.updateRegulations(7, new ArrayList<>(Arrays.asList(regulation(3, false, false), regulation(1, true, true), regulation(2, true, false))));
        List<Regulation> stored = load(database, 7, true, true);
        List<Long> backendIds = new ArrayList<>();
        for (Regulation regulation : stored) {
            backendIds.add(regulation.backendId);
        }
        // Sorting removes any dependence on the store's row order.
        backendIds.sort(null);
        assertEquals(Arrays.asList(1L, 2L, 3L), backendIds);
        // The only accepted row after the update must carry the local id of the first row loaded
        // before it, so a kept regulation is updated in place.
        assertEquals(localIdOfFirst, load(database, 7, true, false).get(0).id);
        // For user 7, only regulation 2 is both required and unconfirmed; user 8's own regulation
        // 2 still counts as 1.
        assertEquals(1, database.findNeededRegulationsToConfirm(7));
        assertEquals(1, database.findNeededRegulationsToConfirm(8));
    }
}
