/*
 * Feeds BeaconManager with iBeacon advertisements and point-of-sale answers and records what it
 * reports. advert builds an advertisement as hex, and hear turns it into a ScanResult that it
 * hands to every callback the shadow LE scanner holds. Both are public static, so other tests can
 * use them. Points of sale are parsed from JSON, and a Proxy listener writes each callback as
 * text. In the test data, a beacon's major matches the company id and its minor matches the
 * point-of-sale identifier.
 */
package pl.selritia.androidmobill.beaconmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pl.raldeza.androidmobill.global.data.internet.response.points_of_sale.ResponsePointOfSaleInfo;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;

/** Which advertisements are the app's beacons, how they join their points of sale, when both expire. */
@RunWith(RobolectricTestRunner.class)
public class BeaconRulesTest {
    /** The proximity UUID of the app's beacons. */
    public static final String APP_UUID = "43978D857D470AACC060A5C1F5F133DB";

    /** The raw advertisement of an iBeacon with this UUID, major and minor, in hex. */
    public static String advert(String uuid, int major, int minor) {
        // Major and minor are each written as at least four upper-case hex digits;
        // advert(APP_UUID, 1, 2001) ends in 000107D1C5. A value above 0xFFFF gives more digits and
        // a longer advertisement.
        return "0201061AFF4C000215" + uuid + String.format("%04X%04XC5", major, minor);
    }

    /** The phone's radio hears the advertisement (hex) while the app scans. */
    public static void hear(String advert) {
        // Each two hex digits become one byte, so an odd final digit is dropped.
        byte[] record = new byte[advert.length() / 2];
        for (int i = 0; i < record.length; i++) {
            record[i] = (byte) Integer.parseInt(advert.substring(2 * i, 2 * i + 2), 16);
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanResult result = new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), ScanRecord.parseFromBytes(record), -60, 0);
        // Only callbacks from a scan that is running receive the result; without one, nothing is
        // heard.
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    private static PointOfSale pointOfSale(int id, int identifier) {
        // The JSON keys are unquoted, which Gson's default lenient parsing accepts.
        return new PointOfSale("", new Gson().fromJson("{point_of_sale:{id:" + id + ",identifier:" + identifier
                + "},company:{id:1},products:[]}", ResponsePointOfSaleInfo.class));
    }

    @Test
    public void onlyTheAppsBeaconsJoinTheirPointOfSaleWhichIsReportedOncePerScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BeaconManager manager = new BeaconManager(RuntimeEnvironment.getApplication());
        List<String> told = new ArrayList<>();
        // Each callback adds its method name, plus the point of sale's id when there are
        // arguments, so told reads like pointOfSaleFound 101.
        manager.setListener((BeaconManager.Callback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{BeaconManager.Callback.class},
                (proxy, method, args) -> told.add(method.getName() + (args == null ? "" : " " + ((PointOfSale) args[0]).getId()))));
        PointOfSale tram = pointOfSale(101, 2001);
        manager.onGetPointOfSaleSuccess(tram);
        // A second answer with the same id and identifier, as a separate object, adds no second
        // report.
        manager.onGetPointOfSaleSuccess(pointOfSale(101, 2001));
        manager.startScan();
        assertEquals("[pointOfSaleFound 101, startScanning]", told.toString());

        String tramBeacon = advert(APP_UUID, 1, 2001);
        hear(advert("00000000000000000000000000000000", 1, 2001));
        hear(tramBeacon.substring(0, tramBeacon.length() - 2));
        hear("0201061AFF4C000214" + tramBeacon.substring(18));
        // A foreign UUID, a record one byte short and a record whose prefix differs only in its
        // last byte all leave tram without a beacon.
        assertTrue(tram.getBeaconWrapperList().isEmpty());
        hear(tramBeacon);
        hear(tramBeacon);
        assertTrue(tram.hasBeaconWrapper(1, 2001));
        // Hearing the beacon twice joins it and adds only one more report of the same point of
        // sale within this scan.
        assertEquals("[pointOfSaleFound 101, startScanning, pointOfSaleFound 101]", told.toString());
        hear(advert(APP_UUID, 0xFFFF, 0xFFFE));
        PointOfSale far = new PointOfSale("", new Gson().fromJson("{point_of_sale:{id:102,identifier:65534},company:{id:65535},products:[]}",
                ResponsePointOfSaleInfo.class));
        // The beacon was heard before its point of sale was answered, and the later answer still
        // joins them.
        manager.onGetPointOfSaleSuccess(far);
        assertTrue(far.hasBeaconWrapper(65535, 65534));

        // Both are kept until 41 seconds after they were last seen or answered.
        Date now = new Date();
        BeaconWrapper beacon = tram.getBeaconWrapperList().get(0);
        // now is taken after the last hear and answer, so the limit lies between 40 and 41.5
        // seconds from those events.
        assertFalse(tram.isOld(new Date(now.getTime() + 40000)) || beacon.isOld(new Date(now.getTime() + 40000)));
        assertTrue(tram.isOld(new Date(now.getTime() + 41500)) && beacon.isOld(new Date(now.getTime() + 41500)));
    }
}
