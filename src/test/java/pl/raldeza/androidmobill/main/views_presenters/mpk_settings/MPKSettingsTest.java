/*
 * Checks that the MPK settings keep the ticket count and city only when they are saved. open goes
 * from the bottom bar's settings through the group list to the MPK group, and change edits both
 * fields the way a user does. The test saves once and reopens the screen to see the values. It
 * then edits again and leaves with back, expecting the saved values to remain.
 */
package pl.raldeza.androidmobill.main.views_presenters.mpk_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.pressBack;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;
import static pl.raldeza.androidmobill.AppDriver.texts;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.settings.SettingsFragment;

/** MPK settings, reached from the settings groups: the ticket count and city are kept and shown again. */
@RunWith(RobolectricTestRunner.class)
public class MPKSettingsTest {

    /** Opens the MPK settings from the bottom bar's settings and their group list. */
    private static View open(MainNavActivity main) {
        tap(main.findViewById(R.id.frameLayoutBottomBar), main.getString(R.string.fragment_settings));
        ExpandableListView groups = screen(main).getView().findViewById(R.id.expandableListViewSettings);
        // Only the group list's attached child views are searched, so the MPK group must be on
        // screen; if none matches, nothing is clicked and the fragment check in the test fails.
        for (int i = 0; i < groups.getChildCount(); i++) {
            View group = groups.getChildAt(i);
            if (texts(group).contains(main.getString(R.string.settings_group_mpk))) {
                groups.performItemClick(group, groups.getPositionForView(group), group.getId());
            }
        }
        // Idling runs the fragment transaction that the click starts, so screen(main) then returns
        // the MPK screen.
        shadowOf(Looper.getMainLooper()).idle();
        return screen(main).getView();
    }

    /** Sets the count with the picker and types the city, as the user does. */
    private static void change(View settings, int count, String city) {
        settings.findViewById(R.id.textViewTicketCount).performClick();
        // The count picker is the latest dialog; after its positive button, the new count shows in
        // the ticket count view.
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker)).setValue(count);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) settings.findViewById(R.id.editTextCity)).setText(city);
    }

    @Test
    public void theTicketCountAndCityAreStoredOnSaveAndShownAgain() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        View settings = open(main);
        assertTrue(screen(main) instanceof MPKSettingsFragment);
        // Before any edit the screen lists the count 1 and the save button, with no city entry.
        assertEquals("[1, Zapisz]", texts(settings).toString());
        change(settings, 4, "Wrocław");
        assertEquals("[4, Wrocław, Zapisz]", texts(settings).toString());
        tap(settings, main.getString(R.string.save));
        assertTrue(screen(main) instanceof SettingsFragment);

        settings = open(main);
        assertEquals("[4, Wrocław, Zapisz]", texts(settings).toString());
        change(settings, 7, "Kraków");
        // Back leaves without saving, so the reopened screen still shows 4 and Wrocław rather than
        // 7 and Kraków.
        pressBack(main);
        assertTrue(screen(main) instanceof SettingsFragment);
        assertEquals("[4, Wrocław, Zapisz]", texts(open(main)).toString());
    }
}
