/*
 * Plays an alarm: one pass of a Morse-style vibration pattern together with a sound. The sound is
 * chosen from preferences as either a saved audio path or a saved resource id, and falls back to a
 * bundled sound. The vibrator and media player live in static fields, so the static stopRinging
 * can silence whatever the last instance started, and each ring stops and releases the previous
 * player before creating a new one.
 */
package pl.raldeza.androidmobill.main.models.alarms;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import pl.raldeza.androidmobill.R;
import pl.selritia.androidmobill.Preferences;

public class Alarm {
    /**
     * The preference keys for the custom path and the resource id are kept mutually exclusive by
     * the two save methods.
     */
    private static String KEY_ALARM_CUSTOM_PATH = "KEY_ALARM_CUSTOM_PATH";
    private static String KEY_ALARM_RID = "KEY_ALARM_RID";
    /**
     * Static and replaced by each new instance, so stopRinging acts on the vibrator of the most
     * recently constructed Alarm.
     */
    private static Vibrator vibrator;
    /**
     * Null whenever nothing is playing; cleared on completion and on stop so the same player is
     * never released twice.
     */
    private static MediaPlayer mediaPlayer;
    private int dot = 750;      // lenght of a morse code dot
    private int dash = 1500;     // length of a morse code dash
    private int short_gap = 500;    // length of Gap Between dots/dashes
    private int medium_gap = 1000;   // length of Gap Between Letters

    /**
     * Vibrator pattern format: the first value is the delay before vibrating, then values
     * alternate between on and off. So the dots and dashes are on-times, the gaps are off-times,
     * and the trailing medium_gap is a final pause, for 11750 ms in total. The timing fields must
     * be declared above this array so they are set before it is built.
     */
    long[] pattern = {
            0,  // Start immediately
            dot, short_gap, dot, short_gap, dot,    // s
            medium_gap, dash, medium_gap, dash, medium_gap, dash, // o
            medium_gap
    };

    public Alarm(Activity activity) {
        // Overwrites the shared vibrator used by ring and stopRinging.
        vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
    }


    /**
     * Removing the resource id makes a saved path the only stored choice.
     */
    public void saveToSharedPreferences(String pathToAudio){
        Preferences.removeFromSharedPreferences(KEY_ALARM_RID);
        Preferences.setStringToSharedPreferences(KEY_ALARM_CUSTOM_PATH, pathToAudio);
    }

    /**
     * Removing the custom path matters because ring checks the path first and would otherwise keep
     * using it.
     */
    public void saveToSharedPreferences(int rId) {
        Preferences.removeFromSharedPreferences(KEY_ALARM_CUSTOM_PATH);
        Preferences.setIntToSharedPreferences(KEY_ALARM_RID, rId);
    }

    public String getPathToAudioFromSharedPreferences() {
        return Preferences.getStringFromSharedPreferences(KEY_ALARM_CUSTOM_PATH, "");
    }

    public int getRidFromSharedPreferences() {
        // -1 means no resource id has been saved.
        return Preferences.getIntFromSharedPreferences(KEY_ALARM_RID, -1);
    }

    /**
     * Stops any sound still playing but restarts the vibration from the pattern start. The -1
     * repeat index makes the pattern play once instead of looping.
     */
    public void ring(Activity activity){
        stopRingingWithoutVibrating();
        vibrator.vibrate(pattern, -1);
        int rid = Preferences.getIntFromSharedPreferences(KEY_ALARM_RID, -1);
        // A non-empty custom path wins over a saved resource id; with neither saved, the bundled
        // sound plays.
        if (!getPathToAudioFromSharedPreferences().isEmpty()) {
            mediaPlayer = MediaPlayer.create(activity, Uri.parse(getPathToAudioFromSharedPreferences()));
            if (mediaPlayer == null) {
                // The saved file cannot be opened, so the bundled alarm sound is used instead.
                mediaPlayer = MediaPlayer.create(activity, R.raw.navy_alarm);
            }
            // Plays on the music stream at half volume on both channels, the same as the other two
            // branches.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(0.5f, 0.5f);
        } else if (rid != -1){
            mediaPlayer = MediaPlayer.create(activity, rid);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(0.5f, 0.5f);
        } else {
            mediaPlayer = MediaPlayer.create(activity, R.raw.navy_alarm);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setVolume(0.5f, 0.5f);
        }

        // Releasing on completion frees the player once it reaches the end; nulling the field
        // keeps stopRingingWithoutVibrating from stopping an already released player.
        mediaPlayer.setOnCompletionListener(player -> {
            mediaPlayer.release();
            mediaPlayer = null;
        });

        mediaPlayer.start();
    }

    /**
     * Leaves the vibrator running; ring uses this so a new sound can replace the old one without
     * cutting the fresh vibration.
     */
    private static void stopRingingWithoutVibrating(){
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void stopRinging(){
        // The vibrator is null until an Alarm has been constructed, so stopRinging may be called
        // earlier without failing.
        if(vibrator != null) {
            vibrator.cancel();
        }
        stopRingingWithoutVibrating();
    }

}
