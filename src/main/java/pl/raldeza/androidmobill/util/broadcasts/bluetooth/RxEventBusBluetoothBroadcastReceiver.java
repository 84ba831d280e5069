/*
 * Turns system Bluetooth broadcasts into app bus events, so screens can follow the adapter being
 * switched on or off.
 */
package pl.raldeza.androidmobill.util.broadcasts.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import pl.raldeza.androidmobill.util.rx_event_bus.MainBus;

/**
 * Posts each Bluetooth adapter state change to MainBus as an EventBluetoothState.
 */
public class RxEventBusBluetoothBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action this receiver gets is ignored.
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // An intent without the state extra yields BluetoothAdapter.ERROR, which is still
            // posted.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            MainBus.getInstance().send(new EventBluetoothState(state));
        }
    }
}
