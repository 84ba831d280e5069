/*
 * Holds one GPS-enabled flag, set at construction and read through its getter.
 */
package pl.raldeza.androidmobill.util.broadcasts.gps;

public class EventGPSState {

    private boolean isGPSEnabled;

    public EventGPSState(boolean isGPSEnabled) {
        this.isGPSEnabled = isGPSEnabled;
    }

    public boolean isGPSEnabled() {
        return isGPSEnabled;
    }
}
