/*
 * Collects the criteria for looking up points of sale and renders them as one JSON body. The
 * criteria are beacon major/minor pairs or a data-matrix description, an optional location fix,
 * and a flag for private ones. Callers start empty or with one beacon, then add criteria through
 * addBeacon, fetchGisPOS and fetchPrivatePOS. isSomethingToFetch shows whether any criterion is
 * set, and markAsDoNotFetchAnything returns the object to its empty state.
 */
package pl.raldeza.androidmobill.global.data.internet.params.beacons;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for creating parameters for points of sale
 */
public class ParamsGetPointOfSale {

    private List<Beacon> beacons = new ArrayList<>();
    private boolean hasLocalization = false;
    private double longitude = 0.0;
    private double latitude = 0.0;
    private float accuracy = 0.0f;
    private boolean downloadPrivatePOSes = false;

    /**
     * major is cast to int, keeping its low 32 bits. The description is trimmed only when
     * non-null; otherwise it stays null, and the default Gson used in createJsonObject omits null
     * fields.
     */
    public ParamsGetPointOfSale(long major, int minor, String dataMatrixDescription, boolean dataMatrix) {
        Beacon bc = new Beacon();
        bc.major = (int)major;
        bc.minor = minor;
        bc.searchByDescription = dataMatrix;
        if(dataMatrixDescription != null) {
            bc.description = dataMatrixDescription.trim();
        }
        beacons.add(bc);
    }

    /**
     * Beacons added here carry no description and never search by description.
     */
    public void addBeacon(int major, int minor) {
        Beacon bc = new Beacon();
        bc.major = major;
        bc.minor = minor;
        bc.searchByDescription = false;
        beacons.add(bc);
    }

    /**
     * Resets every field to the same state as the no-argument constructor, so isSomethingToFetch
     * then returns false.
     */
    public void markAsDoNotFetchAnything() {
        beacons.clear();
        hasLocalization = false;
        longitude = 0.0;
        latitude = 0.0;
        accuracy = 0.0f;
        downloadPrivatePOSes = false;
    }

    public int beaconListSize() {
        return beacons.size();
    }

    public ParamsGetPointOfSale() {
        beacons.clear();
        hasLocalization = false;
        longitude = 0.0;
        latitude = 0.0;
        accuracy = 0.0f;
        downloadPrivatePOSes = false;
    }

    /**
     * "private" and "beacons" are always written, with beacons as [] when empty; "gis" appears
     * only after fetchGisPOS. For example, after only fetchGisPOS(21.0, 52.2, 15f) the output is
     * {"private":false,"gis":{"lat":52.2,"lng":21.0,"acc":15.0},"beacons":[]}.
     */
    public JsonObject createJsonObject() {
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("private", downloadPrivatePOSes);

        if(hasLocalization) {
            JsonObject gis = new JsonObject();
            gis.addProperty("lat", latitude);
            gis.addProperty("lng", longitude);
            gis.addProperty("acc", accuracy);
            paramsJson.add("gis", gis);
        }

        paramsJson.add("beacons", new Gson().toJsonTree(beacons));

        return paramsJson;
    }

    public void fetchPrivatePOS() {
        downloadPrivatePOSes = true;
    }

    /**
     * Note the argument order: longitude comes before latitude.
     */
    public void fetchGisPOS(double longitude, double latitude, float accuracy) {
        hasLocalization = true;
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
    }


    public boolean isSomethingToFetch() {
        return downloadPrivatePOSes || hasLocalization || beacons.size() > 0;
    }


    public class Beacon {
        @Expose
        @SerializedName("major")
        public int major = 0;

        @Expose
        @SerializedName("minor")
        public int minor = 0;

        @Expose
        @SerializedName("description")
        public String description;

        @Expose
        @SerializedName("search_by_description")
        public boolean searchByDescription = false;

        Beacon() {
        }
    }
}
