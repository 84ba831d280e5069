package pl.raldeza.androidmobill.util.broadcasts.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import pl.raldeza.androidmobill.util.ConnectionUtils;
import pl.raldeza.androidmobill.util.rx_event_bus.MainBus;

/**
 * Posts whether GPS is on to MainBus, as an EventGPSState, whenever the location providers change.
 */
public class RxEventBusGpsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            // The state is read from the system, not from the intent. A change in another provider
            // therefore posts the same GPS state again.
            MainBus.getInstance().send(new EventGPSState(ConnectionUtils.isGPSEnabled(context)));
        }
    }
}
