/*
 * Tests the parking alarm's sound from the settings screens through to the alarm itself. Every
 * ShadowMediaPlayer is collected as it is created, so each preview and the final ring can be
 * checked by data source and state. The test picks a built-in sound, then cancels a file pick and
 * completes a second one. It saves and reopens the screen to see the custom choice shown. Finally
 * it starts MainNavActivity with an ended car and expects the newest player to play the chosen
 * file.
 */
package pl.raldeza.androidmobill.main.views_presenters.parking_alarm_settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.raldeza.androidmobill.AppDriver.screen;
import static pl.raldeza.androidmobill.AppDriver.tap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.raldeza.androidmobill.AppDriver;
import pl.raldeza.androidmobill.R;
import pl.raldeza.androidmobill.main.models.cars.Car;
import pl.raldeza.androidmobill.main.views_presenters.MainNavActivity;
import pl.raldeza.androidmobill.main.views_presenters.parking_settings.ParkingSettingsFragment;

/** The parking alarm's sound: built in or a file, stored, previewed and rung when parking ends. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundTest {

    @Test
    public void theChosenSoundIsStoredPreviewedAndRungWhenParkingEnds() {
        MainNavActivity main = AppDriver.logInAsNewUser().get();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Players are appended in creation order, so index 0 is the first preview and the last
        // index is the newest player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        DataSource builtIn = DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.navy_alarm);
        Uri file = Uri.parse("content://media/external/audio/media/7");
        DataSource chosen = DataSource.toDataSource(main, file);
        // Both sources get media info with a 3000 ms duration and no preparation delay, so the
        // shadow players can load and start them.
        ShadowMediaPlayer.addMediaInfo(builtIn, new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(chosen, new ShadowMediaPlayer.MediaInfo(3000, 0));
        tap(main.findViewById(R.id.frameLayoutBottomBar), main.getString(R.string.fragment_settings));
        chooseRow(main, main.getString(R.string.settings_group_parking));
        assertTrue(screen(main) instanceof ParkingSettingsFragment);
        chooseRow(main, main.getString(R.string.parking_settings_group_volume_settings));
        assertTrue(screen(main) instanceof ParkingAlarmSettingsFragment);
        ListView sounds = main.findViewById(R.id.listViewAlarms);
        // Before any choice, the first sound in the list is checked.
        assertEquals(0, sounds.getCheckedItemPosition());

        chooseRow(main, "Navy alarm 2");
        assertEquals(builtIn, players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Button custom = main.findViewById(R.id.buttonCustomRingtone);
        custom.performClick();
        // The started activity is a chooser, and its EXTRA_INTENT holds the GET_CONTENT request
        // for audio/mpeg; cancelling it leaves the button text unchanged and creates no player.
        Intent pick = answerPick(main, Activity.RESULT_CANCELED, null).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " audio/mpeg", pick.getAction() + " " + pick.getType());
        assertEquals(main.getString(R.string.wybierz_w_asny_d_wi_k), custom.getText().toString());
        assertEquals(1, players.size());
        custom.performClick();
        answerPick(main, Activity.RESULT_OK, new Intent().setData(file));
        assertEquals(chosen, players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        tap(main.findViewById(R.id.frameLayoutMainContent), main.getString(R.string.save));
        assertTrue(screen(main) instanceof ParkingSettingsFragment);
        chooseRow(main, main.getString(R.string.parking_settings_group_volume_settings));
        assertEquals(main.getString(R.string.wlasny_dzwiek_ustawiony), ((TextView) main.findViewById(R.id.buttonCustomRingtone)).getText().toString());
        // Once a file is saved, no built-in row is checked.
        assertEquals(AbsListView.INVALID_POSITION, ((ListView) main.findViewById(R.id.listViewAlarms)).getCheckedItemPosition());

        Car ended = new Car(1, 7, "Audi", "WX1111", new Date(), new Date(), Car.ParkingType.PARKING_ON_CASH_AMOUNT);
        // The intent carries the ended car under the broadcast receiver's key, and the test relies
        // on that extra to make the new activity ring.
        Intent alarm = new Intent(main, MainNavActivity.class).putExtra(Car.KEY_SERIALIZABLE_CAR_FOR_BROADCAST_RECEIVER, ended);
        Robolectric.buildActivity(MainNavActivity.class, alarm).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowMediaPlayer ringing = players.get(players.size() - 1);
        assertEquals(chosen, ringing.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, ringing.getState());
    }

    /** Answers the chooser that the screen started, as the picked app would; returns its request. */
    private static Intent answerPick(MainNavActivity main, int result, Intent data) {
        // The next activity started for result also carries its request code, which
        // callOnActivityResult needs to route the reply back to the screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).callOnActivityResult(request.requestCode, result, data);
        shadowOf(Looper.getMainLooper()).idle();
        return request.intent;
    }

    /** Taps the row of the main screen's list that shows the text, as the list's click would. */
    private static void chooseRow(MainNavActivity main, String text) {
        // Advancing the looper by one second runs posted and delayed work first, so the list shows
        // its rows before they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (TextView row : AppDriver.visibleTexts(main.findViewById(R.id.frameLayoutMainContent))) {
            if (row.getText().toString().equals(text)) {
                View item = row;
                // The climb stops at the ListView's direct child, the view whose position
                // performItemClick needs.
                while (!(item.getParent() instanceof ListView)) {
                    item = (View) item.getParent();
                }
                ListView owner = (ListView) item.getParent();
                int position = owner.getPositionForView(item);
                owner.performItemClick(item, position, owner.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached only when no visible text on the main content matches the text exactly.
        throw new AssertionError("no row shows " + text);
    }
}
