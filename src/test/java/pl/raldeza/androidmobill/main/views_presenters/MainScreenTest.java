/*
 * Drives MainNavActivity against the test backend through AppDriver helpers: logging in, tapping
 * labelled views, choosing drawer items, pressing back and checking which fragment fills the main
 * content. The tests read and change shared preferences (the auth token, the saved user and the
 * regulations gate counter) and the backend's session count. Order within a test matters: a
 * session must exist before log out, and the saved token must be changed before the drawer opens.
 */
package pl.raldeza.androidmobill.main.views_presenters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pl.raldeza.androidmobill.AppDriver.chooseInDrawer;
import static pl.raldeza.androidmobill.AppDriver.pressBack;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;

import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.global.data.internet.response.login.AuthToken;
import pl.raldeza.androidmobill.global.model.users.User;
import pl.raldeza.androidmobill.main.views_presenters.add_car.AddCarFragment;
import pl.raldeza.androidmobill.main.views_presenters.car_list.CarListFragment;
import pl.raldeza.androidmobill.main.views_presenters.event_calendar.EventCalendarFragment;
import pl.raldeza.androidmobill.main.views_presenters.events.EventsFragment;
import pl.raldeza.androidmobill.main.views_presenters.preferences.PreferencesFragment;
import pl.raldeza.androidmobill.main.views_presenters.regulations_wrapper.RegulationsWrapperFragment;
import pl.raldeza.androidmobill.main.views_presenters.settings.SettingsFragment;
import pl.raldeza.androidmobill.main.views_presenters.tickets_inspection_wrapper.TicketsInspectionWrapperFragment;
import pl.raldeza.androidmobill.main.views_presenters.travel_planning.TravelPlanningFragment;
import pl.raldeza.androidmobill.start.views_presenters.StartActivity;
import pl.selritia.androidmobill.Preferences;

/** The main screen after log in: home grid, drawer, log out, the regulations gate, bottom bar. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Shared-preferences counter of regulations still to confirm. The drawer test seeds it and
     * expects a drawer choice to bring it back to 0.
     */
    private static final String GATE = "preferences_needed_regulations_to_confirm";

    @Test
    public void homeGridOpensAFunctionAndTheFavouriteOnceAfterTheNextStart() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        // A new user lands on the home grid, the PreferencesFragment.
        assertTrue(screen(main) instanceof PreferencesFragment);
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.function_culture_info));
        assertTrue(screen(main) instanceof EventsFragment);
        pressBack(main);
        assertTrue(screen(main) instanceof PreferencesFragment);

        // A long press makes travel planning the favourite without opening it, so back from the
        // grid finishes the activity.
        AppDriver.clickable(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.function_travel_planning)).performLongClick();
        pressBack(main);
        assertTrue(main.isFinishing());
        // The relaunched app passes from the start screen to the main screen, which opens the
        // favourite by itself, and back from it returns to the grid.
        MainNavActivity again = AppDriver.follow(AppDriver.openApp().get(), MainNavActivity.class).get();
        AppDriver.waitUntil(() -> screen(again) instanceof TravelPlanningFragment);
        pressBack(again);
        assertTrue(screen(again) instanceof PreferencesFragment);
    }

    @Test
    public void drawerShowsTheUserRefreshesTheSessionAndOpensEachScreen() throws Exception {
        String phone = AppDriver.newPhone();
        AppDriver.newAccount(phone, true);
        MainNavActivity main = AppDriver.logIn(phone).get();
        View header = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header shows the phone number with 48 in front of it.
        assertEquals("48" + phone, ((TextView) header.findViewById(R.id.textViewUserName)).getText().toString());
        String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
        assertEquals("Mobill " + version, ((TextView) header.findViewById(R.id.textViewApplicationName)).getText().toString());

        // This account accepted the regulations, so the pending count left here is expected to go
        // to 0 once a drawer item is chosen.
        Preferences.setIntToSharedPreferences(GATE, 5);
        chooseInDrawer(main, R.string.nav_my_parties);
        assertEquals(0, Preferences.getIntFromSharedPreferences(GATE, 100));
        assertTrue(screen(main) instanceof EventCalendarFragment);
        pressBack(main);
        chooseInDrawer(main, R.string.nav_transaction_history);
        assertTrue(screen(main) instanceof TicketsInspectionWrapperFragment);
        pressBack(main);
        chooseInDrawer(main, R.string.nav_rules);
        assertTrue(screen(main) instanceof RegulationsWrapperFragment);
        pressBack(main);
        assertTrue(screen(main) instanceof PreferencesFragment);
        chooseInDrawer(main, R.string.nav_parking);
        // Either parking screen is accepted, as the car list and the add-car form can each appear
        // for a new account.
        assertTrue(screen(main) instanceof CarListFragment || screen(main) instanceof AddCarFragment);
    }

    @Test
    public void logOutTellsTheServerForgetsTheUserAndShowsTheStartScreenAgain() {
        String phone = AppDriver.newPhone();
        String email = AppDriver.newAccount(phone, true);
        ActivityController<StartActivity> start = AppDriver.openApp();
        AppDriver.typeLogin(start.get(), phone, AppDriver.PASSWORD);
        MainNavActivity main = AppDriver.follow(start.get(), MainNavActivity.class).get();
        // Logging in through the start screen opens exactly one session on the backend.
        assertEquals(1, AppDriver.backend().sessions(email));

        chooseInDrawer(main, R.string.nav_log_out);
        assertTrue(main.isFinishing());
        // The main screen finishes at once, but the server ends the session asynchronously, so the
        // test waits for the count to reach 0.
        AppDriver.waitUntil(() -> AppDriver.backend().sessions(email) == 0);
        // The saved device token and phone number are cleared to empty strings.
        assertEquals("", AuthToken.loadDeviceFromPreferences());
        assertEquals("", User.newInstanceFromPreferences().getDisplayablePhoneNumber());
        // Resuming the start screen no longer forwards to the main screen, since no user is saved.
        start.pause().resume();
        assertFalse(start.get().isFinishing());
    }

    @Test
    public void pendingRegulationsOpenInPlaceOfAllButHistoryLogOutAndTicketsToInspection() {
        String phone = AppDriver.newPhone();
        AppDriver.newAccount(phone, false);
        MainNavActivity main = AppDriver.logIn(phone).get();
        View home = main.findViewById(R.id.frameLayoutMainContent);
        // Without accepted regulations, each of these drawer items shows the regulations in place
        // of its own screen.
        for (int item : new int[]{R.string.nav_parking, R.string.nav_my_parties, R.string.nav_settings}) {
            chooseInDrawer(main, item);
            assertTrue(screen(main) instanceof RegulationsWrapperFragment);
            pressBack(main);
        }
        for (int function : new int[]{R.string.function_travel_planning, R.string.function_culture_info, R.string.buy_and_pay}) {
            tap(home, main.getString(function));
            assertTrue(screen(main) instanceof RegulationsWrapperFragment);
            pressBack(main);
        }
        // Tickets to inspection and transaction history open their own screen even without
        // accepted regulations.
        tap(home, main.getString(R.string.function_tickets_to_inspection));
        assertTrue(screen(main) instanceof TicketsInspectionWrapperFragment);
        pressBack(main);
        chooseInDrawer(main, R.string.nav_transaction_history);
        assertTrue(screen(main) instanceof TicketsInspectionWrapperFragment);
    }

    @Test
    public void bottomBarOpensSettingsAndFavourites() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        View bar = main.findViewById(R.id.frameLayoutBottomBar);
        tap(bar, main.getString(R.string.fragment_settings));
        assertTrue(screen(main) instanceof SettingsFragment);
        tap(bar, main.getString(R.string.fragment_preferences));
        assertTrue(screen(main) instanceof PreferencesFragment);
    }

    @Test
    public void aSessionTheServerNoLongerKnowsEndsTheMainScreenWhenTheDrawerOpens() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        // Only the saved device is changed, so the next session check meets a session the server
        // does not know.
        AuthToken expired = AuthToken.newInstanceFromPreferences();
        expired.device = "expired";
        expired.saveToPreferences();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // Opening the drawer runs the session check; the rejected session finishes the activity
        // and clears the saved token and user.
        AppDriver.waitUntil(main::isFinishing);
        assertEquals("", AuthToken.loadDeviceFromPreferences());
        assertEquals("", User.newInstanceFromPreferences().getDisplayablePhoneNumber());
    }

    @Test
    public void backClosesTheDrawerFirstAndIsNotTakenByAReturnFromAnotherActivity() {
        ActivityController<MainNavActivity> controller = AppDriver.logInAsNewUser();
        MainNavActivity main = controller.get();
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.function_culture_info));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes the drawer, and the events screen stays.
        pressBack(main);
        assertTrue(screen(main) instanceof EventsFragment);
        drawer.closeDrawer(GravityCompat.START, false);

        // A pause and resume, as on a return from another activity, must not be taken as a back
        // press.
        controller.pause().resume();
        assertTrue(screen(main) instanceof EventsFragment);
        pressBack(main);
        assertTrue(screen(main) instanceof PreferencesFragment);
        // Even after another return, finishing from the home grid still takes one real back press.
        controller.pause().resume();
        assertFalse(main.isFinishing());
        pressBack(main);
        assertTrue(main.isFinishing());
    }
}
