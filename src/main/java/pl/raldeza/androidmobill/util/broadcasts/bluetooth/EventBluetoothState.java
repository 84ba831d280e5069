/*
 * Carries one integer Bluetooth state value, set at construction and read only through its getter.
 */
package pl.raldeza.androidmobill.util.broadcasts.bluetooth;

public class EventBluetoothState {

    private int blueToothState;

    public EventBluetoothState(int blueToothState) {
        this.blueToothState = blueToothState;
    }

    public int getBlueToothState() {
        return blueToothState;
    }
}
