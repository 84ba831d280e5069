/*
 * Flags fixed at construction that ConnectionUtils reads to decide whether to turn Bluetooth on
 * and open the GPS settings.
 */
package pl.raldeza.androidmobill.util.models;

/**
 * Which connections a job needs switched on before it can run.
 */
public class ConnectionRequestInfo {

    private final boolean bluetoothNeeded;
    private final boolean gpsNeeded;
    private final boolean internetNeeded;

    public ConnectionRequestInfo(boolean bluetoothNeeded, boolean gpsNeeded, boolean internetNeeded) {
        this.bluetoothNeeded = bluetoothNeeded;
        this.gpsNeeded = gpsNeeded;
        this.internetNeeded = internetNeeded;
    }

    /**
     * Read together with the adapter state, so Bluetooth is switched on only when it is both
     * needed and off.
     */
    public boolean isBluetoothNeeded() {
        return bluetoothNeeded;
    }

    public boolean isGPSNeeded() {
        return gpsNeeded;
    }
}
