package pl.selritia.androidmobill.beaconmanager;

import java.util.Date;

/**
 * One beacon seen by BeaconManager: its major (company id) and minor (point of sale identifier),
 * the last signal, how many cached points of sale use it, and how its point of sale was asked for.
 */
public class BeaconWrapper {

    /**
     * Seconds without a sighting after which the beacon counts as gone.
     */
    public static final int LIFETIME = 40;

    /**
     * At most this many requests for the beacon's point of sale, at least
     * MIN_TIME_BETWEEN_REQUESTS_TO_FETCH_POS ms apart.
     */
    public static final int MAX_REQUESTS_TO_FETCH_POS = 3;
    /**
     * Milliseconds, compared with the time given to isFetchingPOSneeded.
     */
    public static final long MIN_TIME_BETWEEN_REQUESTS_TO_FETCH_POS = 5000;

    public int major;
    public int minor;
    public int pointsOfSaleReferences;
    public int howManyRequestToFetchPOS;
    public long timeOfLastRequestToFetchPOS;
    public boolean serverAnsweredNoPOSexists;

    private int txPower;
    private int rssi;
    private Date lastSeenDate;

    public BeaconWrapper(int major, int minor, int txPower, int rssi) {
        this.major = major;
        this.minor = minor;
        // Creating the wrapper counts as its first sighting.
        update(txPower, rssi);
    }

    /**
     * A new sighting: keeps its signal and restarts the lifetime.
     */
    public void update(int txPower, int rssi) {
        this.txPower = txPower;
        this.rssi = rssi;
        lastSeenDate = new Date();
    }

    /**
     * Same rule as PointOfSale.isOld: whole seconds since the last sighting above LIFETIME.
     */
    public boolean isOld(Date now) {
        // Integer division drops the fraction. A gap of 40.9 s gives 40, which is not old; from 41
        // s on it is old.
        return (now.getTime() - lastSeenDate.getTime()) / 1000 > LIFETIME;
    }

    public void decreasePOSReferences() {
        // Never goes below zero, so an extra decrease is ignored.
        if (pointsOfSaleReferences > 0) {
            pointsOfSaleReferences--;
        }
    }

    /**
     * An overload, not Object.equals. hashCode and collections do not use it.
     */
    public boolean equals(int major, int minor) {
        return this.major == major && this.minor == minor;
    }

    /**
     * Needed while no cached point of sale uses the beacon and the server has not answered that
     * none exists, for at most MAX_REQUESTS_TO_FETCH_POS requests spaced as the constants say.
     */
    public boolean isFetchingPOSneeded(long now) {
        if (serverAnsweredNoPOSexists || pointsOfSaleReferences > 0) {
            return false;
        }
        // The first request has no spacing to respect.
        if (howManyRequestToFetchPOS == 0) {
            return true;
        }
        // Example: with the limit 3, a beacon with two requests, the last one 6000 ms ago, may be
        // asked once more. After the third request it is not asked again.
        return howManyRequestToFetchPOS < MAX_REQUESTS_TO_FETCH_POS
                && now - timeOfLastRequestToFetchPOS > MIN_TIME_BETWEEN_REQUESTS_TO_FETCH_POS;
    }
}
