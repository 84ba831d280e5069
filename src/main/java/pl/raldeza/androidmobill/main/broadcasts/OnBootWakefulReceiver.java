/*
 * Turns any broadcast it receives into a start of SimpleWakefulService through
 * startWakefulService, which holds a wake lock until that service calls completeWakefulIntent.
 */
package pl.raldeza.androidmobill.main.broadcasts;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class OnBootWakefulReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SimpleWakefulService.class);
        startWakefulService(context, serviceIntent);
    }
}
