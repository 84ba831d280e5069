/*
 * Scans Bluetooth LE advertisements for iBeacon-style manufacturer data that carries a fixed
 * proximity UUID, decodes major, minor and tx power, and keeps each beacon in a local cache. A
 * Stoper runnable, first posted from the constructor and reposting itself every second, sends
 * batched server requests for points of sale (POS) tied to cached beacons, for private POSes and
 * for location-based (GIS) POSes, and ends the scan after a set number of ticks. Server answers
 * come back through the GetPointOfSale listener methods. These link each POS to cached beacons by
 * matching company id to major and identifier to minor, then report the POS through Callback at
 * most once per startScan. startScan checks location, permission and Bluetooth state in turn and
 * asks the Callback to fix the first one missing, unless a skip flag was set by the matching
 * *Changed method. On API 21 and above it scans with BluetoothLeScanner, on older systems with
 * BluetoothAdapter.startLeScan.
 */
package pl.selritia.androidmobill.beaconmanager;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import pl.raldeza.androidmobill.BuildConfig;
import pl.raldeza.androidmobill.global.data.internet.params.beacons.ParamsGetPointOfSale;
import pl.raldeza.androidmobill.main.models.point_of_sale.PointOfSale;
import pl.raldeza.androidmobill.main.use_cases.points_of_sale.GetPointOfSale;

/**
 * Scan callbacks, Stoper ticks and the server listener methods all work on the same beacon and POS
 * lists and flags held in the fields below.
 */
public class BeaconManager implements GetPointOfSale.OnUseCaseInteractionListener {

    private Context context;

    //list of found beacons
    private List<BeaconWrapper> beacons;

    //local cached list of point of sale
    private List<PointOfSale> pointOfSaleList;

    /**
     * Server use case for fetching points of sale; it reports back to this instance, which it
     * receives in the constructor.
     */
    private GetPointOfSale getPointOfSale;

    //iBeacon proximity UUID the scanner looks for
    private int[] uuid_table = new int[]{67, 151, 141, 133, 125, 71, 10, 172, 192, 96, 165, 193, 245, 241, 51, 219};

    /**
     * The iBeacon prefix inside manufacturer data must begin with this byte;
     * analyzeManufacturerData reads the byte after it as the length of the iBeacon payload.
     */
    private final byte IBEACON_HEADER_FIRST_BYTE = 2;

    private static String TAG = "BeaconManager ---------------------------";

    /**
     * Set once by setDebugLog; when false, putlog drops every message not flagged as an error or
     * warning.
     */
    private boolean DEBUG_LOG = false;

    /**
     * Together with the 16-entry UUID table these lengths give the 21 payload bytes a record
     * needs: 16 + 2 + 2 + 1.
     */
    private final int MAJOR_LENGTH = 2;
    private final int MINOR_LENGTH = 2;
    private final int TXPOWER_LENGTH = 1;

    /**
     * Only one of the two scan callbacks is created, chosen by API level in initializeApisHelpers;
     * the other stays null.
     */
    private BluetoothAdapter.LeScanCallback oldApiCallback;
    private ScanCallback newApiCallback;
    /**
     * Guards start and stop so the platform scan is never started twice. It is set by the start
     * paths and cleared only when stopping succeeds or the adapter turns out to be disabled.
     */
    private boolean isScanning;
    /**
     * Kept between scans and reused; cleared when the adapter is found disabled, so a fresh
     * scanner is fetched after Bluetooth comes back.
     */
    private BluetoothLeScanner scanner;
    private Handler handler;

    //time when the scanning started
    private long startScanningDate;

    /**
     * Number of raw scan records parsed since the last startScan, whether or not they matched.
     */
    private int howManyDiscovered;

    /**
     * Counts matching advertisements, not distinct beacons: repeats of the same beacon raise it
     * again. The Stoper reads it to end a scan early.
     */
    private int howManyMobillBeaconsDiscovered;

    /**
     * Bluetooth AD type for manufacturer specific data; it is compared against the AD type byte
     * masked to 0..255.
     */
    private final int AD_TYPE_MANUFACTURER_DATA = 0xff;

    /**
     * Covers the AD type byte plus the two-byte company id that come before the iBeacon prefix in
     * a manufacturer data structure.
     */
    int AD_BEGINNING_LENGTH = 3;
    int IBEACON_HEADER_LENGTH = 2;
    private void setDebugLog() {
        // Verbose logging is on only for these two build types.
        if(BuildConfig.BUILD_TYPE.equals("debug") || BuildConfig.BUILD_TYPE.equals("mobilltest"))
            DEBUG_LOG = true;
    }


    /**
     * The Handler is bound to the Looper of the calling thread, so the constructor must run on a
     * thread that has one, and every Stoper tick runs there.
     */
    public BeaconManager(Context context) {
        this.context = context;
        setDebugLog();
        beacons = new LinkedList<>();
        pointOfSaleList = new LinkedList<>();

        getPointOfSale = new GetPointOfSale(this);

        isScanning = false;
        startScanningDate = 0;
        howManyDiscovered = 0;
        howManyMobillBeaconsDiscovered = 0;
        
        // Nothing is replayed until startScan asks for it.
        resentPOS = false;

        skipAskingForLocalizationPermissionInNextStartScanning = false;
        skipAskingForBluetoothPermissionInNextStartScanning = false;
        skipAskingForBluetoothEnableInNextStartScanning = false;
        
        stoper = new Stoper();
        handler = new Handler();
        // The first Stoper tick runs one second after construction; each tick then schedules the
        // next.
        handler.postDelayed(stoper, 1000);

        initializeApisHelpers();
    }

    private void putlog(String logmessage) {
        // Ordinary messages go through the DEBUG_LOG filter.
        this.putlog(logmessage, false);
    }

    private void putlog(String logmessage, boolean errorOrWarning) {
        // Messages flagged as error or warning are logged even in release builds; both kinds go
        // out at debug level.
        if(errorOrWarning || DEBUG_LOG)
            Log.d(TAG, logmessage);
    }

    /*Scan mechanism*/

    private Handler handlerOldApi;

    /**
     * handlerOldApi is bound to the calling thread's Looper; OldApiCallback posts record parsing
     * onto it so the parsing does not run on the platform's scan thread.
     */
    @TargetApi(18)
    public void initializeOldApisHelpers() {
        handlerOldApi = new Handler();
        oldApiCallback = new OldApiCallback();
    }



    /**
     * The ScanCallback subclass exists only from API 21, hence the annotation and the version
     * check in initializeApisHelpers.
     */
    @TargetApi(21)
    public void initializeNewApisHelpers() {
        newApiCallback = new NewApiCallback();
    }



    public void initializeApisHelpers() {
        // Decides once, at construction, which scan API every later start and stop call uses.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initializeNewApisHelpers();
        } else {
            initializeOldApisHelpers();
        }
    }


    /*Scan response analysis*/
    private void printBeaconList() {
        // Debug dump of the beacon cache, called every ten Stoper ticks from showInfo.
        if(DEBUG_LOG) {
            putlog("beacons list:");
            for(BeaconWrapper beaconWrapper: beacons) {
                putlog("beacon major: " + beaconWrapper.major + ", minor: " + beaconWrapper.minor + ", how many times pos fetched: " + beaconWrapper.howManyRequestToFetchPOS + ", pointsOfSaleReferences: " + beaconWrapper.pointsOfSaleReferences);
            }
            putlog("end of beacons list");
        }
    }


    /**
     * Prints each cached POS with the major and minor of every beacon linked to it.
     */
    private void printPOSList() {
        if(DEBUG_LOG) {
            putlog("points of sales list:");
            for(PointOfSale pos: pointOfSaleList) {
                StringBuilder logmessage = new StringBuilder();
                logmessage.append("pos id: ");
                logmessage.append(pos.getId());
                logmessage.append(", identifier: ");
                logmessage.append(pos.getIdentifier());
                logmessage.append(", pos name: ");
                logmessage.append(pos.getShortDescription());
                logmessage.append(" ");
                logmessage.append(pos.getPosName());
                logmessage.append(", company id: ");
                logmessage.append(pos.getCompanyId());
                List<BeaconWrapper> beaconWrapperList = pos.getBeaconWrapperList();
                logmessage.append(" beacons(");
                boolean first = true;
                for(BeaconWrapper beaconWrapper: beaconWrapperList) {
                    if(!first)
                        logmessage.append(", ");
                    logmessage.append("major: ");
                    logmessage.append(beaconWrapper.major);
                    logmessage.append(", minor: ");
                    logmessage.append(beaconWrapper.minor);
                    first = false;
                }
                logmessage.append(")");

                putlog(logmessage.toString());
            }
            putlog("end of points of sales list");
        }
    }

    /*Callback*/
    public interface Callback {
        /**
         * Fired at most once per POS between two startScan calls; see sendPOSFoundCallback.
         */
        void pointOfSaleFound(PointOfSale pos);
        void needToLogin();
        void startScanning();
        void stopScanning();
        void needToEnableLocalizations();
        void needPermissionsToUseBluetooth();
        void needToEnableBluetooth();
    }
    /**
     * Single listener; setListener replaces any earlier one.
     */
    private Callback callback;

    /**
     * Set by startScan and cleared by the next Stoper tick that finds a listener; that tick
     * reports every cached POS again.
     */
    private boolean resentPOS;
    private void sendPOSFoundCallback(PointOfSale pos) {
        if(callback != null) {
            // The sent flag is set before the listener is called. With no listener set the flag
            // stays false, so the POS can still be reported later.
            if(!pos.getWasPOSFoundCallbackSent()) {
                //I have to make sure I will send the callback only once qua POS record
                pos.setWasPOSFoundCallbackSent(true);
                putlog("sending pointOfSaleFound callback, pos id: " + pos.getId()+", company_id: "+pos.getCompanyId());
                callback.pointOfSaleFound(pos);
            }
        }
    }

    private void doResendPOSCallback() {
        if(callback != null) {
            // resentPOS is cleared only when a listener exists, so a replay asked for before
            // setListener waits for the first tick after a listener is set.
            if (resentPOS) {
                resentPOS = false;
                for (PointOfSale pos : pointOfSaleList)
                    sendPOSFoundCallback(pos);
            }
        }
    }

    /**
     * The listener is stored as given.
     */
    public void setListener(Callback listener) {
        //TODO: how to unset it?
        this.callback = listener;
    }


    //every cached POS will be reported through the callback again
    private void markAllPOSesAsNotSend() {
        // Together with resentPOS in startScan, this lets the next Stoper tick report every cached
        // POS again.
        for(PointOfSale pos: pointOfSaleList)
            pos.setWasPOSFoundCallbackSent(false);
    }

    /**
     * Pruning runs in three steps over one timestamp. First, stale beacons are unlinked from each
     * POS and their reference counts lowered. Then a stale POS gives up its remaining links and
     * leaves the cache. Last, a cached beacon is dropped only when it is stale and no POS still
     * references it. Explicit iterators are used because removing inside a for-each loop would
     * throw ConcurrentModificationException.
     */
    private void removeOldPointOfSalesAndBeacons() {
        // One shared instant keeps every isOld check in this pass consistent.
        Date now = new Date();
        for(Iterator<PointOfSale> posIterator = pointOfSaleList.iterator(); posIterator.hasNext();) {
            PointOfSale pos = posIterator.next();
            List<BeaconWrapper> beaconWrapperList = pos.getBeaconWrapperList();
            for(Iterator<BeaconWrapper> beaconWrapperIterator = beaconWrapperList.iterator(); beaconWrapperIterator.hasNext();) {
                BeaconWrapper beaconWrapper = beaconWrapperIterator.next();
                if(beaconWrapper.isOld(now)) {
                    beaconWrapper.decreasePOSReferences();
                    putlog("removing beacon major: " + beaconWrapper.major + ", minor: " + beaconWrapper.minor +" from pos id: "+pos.getId());
                    beaconWrapperIterator.remove();
                }
            }
            if(pos.isOld(now)) {
                putlog("removing POS company_id: " + pos.getCompanyId() + ", identifier: " + pos.getIdentifier() + " from local cache");
                // After the first loop only beacons that are not stale remain linked here, and
                // each gives up the reference this POS held.
                for(BeaconWrapper beaconWrapperToRemove: beaconWrapperList)
                    beaconWrapperToRemove.decreasePOSReferences();
                pos.clearBeaconWrapperList();
                posIterator.remove();
            }
        }
        for(Iterator<BeaconWrapper> beaconIterator = beacons.iterator(); beaconIterator.hasNext();) {
            BeaconWrapper beacon = beaconIterator.next();
            // A stale beacon that a POS still references stays in the cache until that POS drops
            // it.
            if(beacon.isOld(now) && beacon.pointsOfSaleReferences == 0) {
                putlog("removing beacon major: " + beacon.major + ", minor: " + beacon.minor + " from local cache");
                beaconIterator.remove();
            }
        }

    }


    /**
     * Reset by startScan, so needToLogin is sent at most once per scan start however many server
     * calls ask for a login.
     */
    private boolean callbackNeedToLoginSent;


    private BeaconWrapper findBeacon(int major, int minor) {
        // Linear search using BeaconWrapper's equals(major, minor) overload; returns the first
        // match or null.
        for(BeaconWrapper beaconWrapper: beacons)
            if(beaconWrapper.equals(major, minor))
                return beaconWrapper;
        return null;
    }


    private PointOfSale findPOSforBeacon(BeaconWrapper beaconWrapper) {
        // A beacon belongs to a POS when its major equals the POS company id and its minor equals
        // the POS identifier.
        for(PointOfSale pos: pointOfSaleList)
            if(pos.getCompanyId() == beaconWrapper.major && pos.getIdentifier() == beaconWrapper.minor)
                return pos;
        return null;
    }


    //beacon major and minor have been found
    private void beaconFound(int major, int minor, int txPower, int rssi) {
        //lets check if we know this beacon
        BeaconWrapper beaconWrapper = findBeacon(major, minor);
        // A known beacon only gets fresh tx power and RSSI; it is not linked or reported again
        // here.
        if(beaconWrapper != null) {
            beaconWrapper.update(txPower, rssi);
            putlog("beacon major: " + major + ", minor: " + minor+" already exists, skipping");
            return;
        }

        beaconWrapper = new BeaconWrapper(major, minor, txPower, rssi);
        // The POS may not be cached yet. The Stoper then asks the server for it, and
        // onGetPointOfSaleSuccess links the beacon when the answer arrives.
        PointOfSale pos = findPOSforBeacon(beaconWrapper);
        if(pos != null) {
            pos.addBeaconWrapper(beaconWrapper);
            // This reference count decides whether removeOldPointOfSalesAndBeacons may drop the
            // beacon.
            beaconWrapper.pointsOfSaleReferences++;
        }
        beacons.add(beaconWrapper);
        // Reported only after the beacon is in the cache, so the listener sees a consistent state.
        if(pos != null)
            sendPOSFoundCallback(pos);
    }


    /**
     * The guard needs more than two bytes between beginning and end, for the prefix byte, the
     * length byte and data, and end must lie within the record.
     */
    private boolean analyzeManufacturerData(byte[] scanRecord, int beginning, int end, int rssi) {//beginning - the index of the iBeacon prefix, end - the index after the AD structure
        if(scanRecord == null || end - beginning <= 2 || end > scanRecord.length)
            return false;
        if(DEBUG_LOG) {
            StringBuilder manufacturer_data = new StringBuilder();
            for(int i = beginning; i < end; i++)
                manufacturer_data.append(String.format("%02X", scanRecord[i]));
            putlog("Manufacturer data: "+manufacturer_data.toString());
        }
        // Only records whose first byte is the iBeacon prefix are examined; any other manufacturer
        // data yields false.
        if(scanRecord[beginning] == IBEACON_HEADER_FIRST_BYTE && uuid_table != null) {
            // The length byte is signed, so a value above 127 reads as negative and fails the
            // check below.
            byte ibeacon_data_length = scanRecord[beginning + 1];
            // 16 UUID bytes + 2 major + 2 minor + 1 tx power = 21 bytes, all of which must lie
            // before end.
            int how_much_data_need_to_be_read = uuid_table.length + MAJOR_LENGTH + MINOR_LENGTH + TXPOWER_LENGTH;
            int index = beginning + IBEACON_HEADER_LENGTH;
            if(ibeacon_data_length >= how_much_data_need_to_be_read && index + how_much_data_need_to_be_read <= end) {
                //the whole data need for beacon are in place
                boolean recordMatch = true;
                for(int i = 0; i < this.uuid_table.length; i++) {
                    // Some table entries are above 127. The byte cast wraps them to the same bit
                    // pattern as the signed bytes in the record, so the comparison holds.
                    if(scanRecord[index] != (byte)uuid_table[i]) {
                        recordMatch = false;
                        break;
                    }
                    index++;
                }
                if(recordMatch) {
                    // Counted before the beacon is looked up, so known beacons are counted again.
                    howManyMobillBeaconsDiscovered++;
                    // Major and minor are big-endian: the bytes 0x01 then 0x02 decode to 1 * 256 +
                    // 2 = 258.
                    int major = fromByte(scanRecord[index+0], scanRecord[index+1]); index += MAJOR_LENGTH;
                    int minor = fromByte(scanRecord[index+0], scanRecord[index+1]); index += MINOR_LENGTH;
                    // Tx power stays a signed byte, so a value like -59 reaches beaconFound as a
                    // negative int.
                    byte txPower = scanRecord[index+0];
                    putlog("a correct beacon has been found, " + "major: " + major + ", " + "minor: " + minor+", txpower: " + txPower);
                    beaconFound(major, minor, txPower, rssi);
                }
                // False means a prefix and length were present but the UUID did not match.
                return recordMatch;
            } else
                return false;
        }
        return false;
    }


    private void analyzeRawScanRecordPutLog(byte[] scanRecord) {
        if(DEBUG_LOG) {
            //time of finding
            int tenthOfSeconds = -1;
            // Stays 0 until the first successful start, so finds before that are logged as
            // unknown.
            if(startScanningDate != 0) {
                long miliseconds = System.currentTimeMillis() - startScanningDate;
                // Example: 2345 ms since start gives 23 tenths, printed below as "2.3s".
                tenthOfSeconds = (int)(miliseconds / 100);
            }
            if(tenthOfSeconds == -1)
                putlog("Time of finding: unknown");
            else {
                StringBuilder logmsg = new StringBuilder();
                logmsg.append("Time of finding: ");
                logmsg.append(tenthOfSeconds / 10);
                logmsg.append(".");
                logmsg.append(tenthOfSeconds % 10);
                logmsg.append("s");
                putlog(logmsg.toString());
            }

            //for logging purposes put whole data
            StringBuilder whole_raw_scan_record = new StringBuilder();
            for(int i = 0; i < scanRecord.length; i++)
                whole_raw_scan_record.append(String.format("%02X", scanRecord[i]));
            putlog("Raw scan record: "+whole_raw_scan_record.toString());



        }
    }

    //walks through the AD structures (length, type, data) of a raw scan record
    //and passes every long enough manufacturer specific data structure to analyzeManufacturerData
    private void analyzeRawScanRecord(byte[] scanRecord, int rssi) {
        // Logging runs first and on its own, so it has no effect on parsing.
        analyzeRawScanRecordPutLog(scanRecord);

        // Every record counts here, matching or not; stopScan logs this total.
        howManyDiscovered++;

        int index = 0;
        int how_much_data_to_read;
        int ad_type;
        // Each AD structure needs at least a length byte and a type byte, so parsing stops when
        // fewer than two bytes remain.
        while(index + 1 < scanRecord.length) {
            //how much data to read
            how_much_data_to_read = scanRecord[index];
            if (how_much_data_to_read <= 0 || index + how_much_data_to_read > scanRecord.length)
                break;

            ad_type = scanRecord[index + 1];

            // The smallest length accepted is 3 + 2 + 16 + 2 + 2 + 1 = 26, enough for type,
            // company id, prefix, UUID, major, minor and tx power.
            if ((ad_type & 0xff) == AD_TYPE_MANUFACTURER_DATA && how_much_data_to_read >= AD_BEGINNING_LENGTH + IBEACON_HEADER_LENGTH + uuid_table.length + MAJOR_LENGTH + MINOR_LENGTH + TXPOWER_LENGTH) {
                // index points at the length byte. index + 1 is the AD type and index + 2 and
                // index + 3 the company id, so the iBeacon prefix starts at index + 4.
                int beginning = index + 1 + AD_BEGINNING_LENGTH;
                // This works out to index + length + 1, one past the last byte of this AD
                // structure, which is the exclusive end analyzeManufacturerData expects.
                int end = beginning + how_much_data_to_read - AD_BEGINNING_LENGTH;
                if(beginning < end && beginning < scanRecord.length && end <= scanRecord.length)
                    analyzeManufacturerData(scanRecord, beginning, end, rssi);
            }

            // Skips the length byte plus the length bytes it covers, landing on the next
            // structure's length byte.
            index += how_much_data_to_read + 1;
        }

    }


    /**
     * On API 21 and above RSSI comes from the ScanResult itself; the raw advertisement bytes then
     * go through the same parser as the old API path.
     */
    @TargetApi(21)
    private void analyzeScanResult(final ScanResult result) {
        if(result == null)
            putlog("scan result is null");
        else {
            //new api: RSSI is the part of ScanResult
            int rssi = result.getRssi();
            putlog("RSSI: "+rssi);

            ScanRecord scanRecord = result.getScanRecord();
            if(scanRecord == null)
                putlog("scanrecord is null");
            else {
                // The device name is read only for the debug log.
                if (DEBUG_LOG) {
                    String deviceName = scanRecord.getDeviceName();
                    if (deviceName == null)
                        putlog("Device name is null");
                    else
                        putlog("Device name: " + deviceName);
                }

                // getBytes gives the raw advertisement, which the manual AD parser reads.
                analyzeRawScanRecord(scanRecord.getBytes(), rssi);
            }
        }

    }



    /*Scanning functions*/
    private boolean isLocalizationEnabled() {
        // Only the GPS provider is checked, so a device with only network location enabled gets
        // needToEnableLocalizations.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }



    private boolean isBluetoothPermissionNeeded() {
        // BLE scan results depend on fine location permission, which is what is checked here
        // before scanning.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return true;
        else
            return false;
    }


    @TargetApi(18)
    public void startScanOldApi() {
        // Does nothing when a scan is already running or when the old API callback was not created
        // on this API level.
        if(!isScanning && oldApiCallback != null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if(bluetoothManager != null) {
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if(mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {
                        // A skip flag set by bluetoothAvailabilityChanged(false) suppresses this
                        // request once; it is cleared below either way.
                        if(callback != null && !skipAskingForBluetoothEnableInNextStartScanning) {
                            putlog("Sending enable bluetooth callback");
                            callback.needToEnableBluetooth();
                        }
                        skipAskingForBluetoothEnableInNextStartScanning = false;
                    } else {
                        // startLeScan reports success directly, so isScanning reflects whether the
                        // scan really started.
                        isScanning = mBluetoothAdapter.startLeScan(oldApiCallback);
                        if (!isScanning)
                            Log.d(TAG, "I cannot start the bluetooth LE scan, startLeScan returned false");
                    }
                }

            }
        }
    }



    @TargetApi(21)
    public void startScanNewApi() {
        // Like the old API path, it returns at once if scanning is already in progress or the
        // callback is missing.
        if (!isScanning && newApiCallback != null) {
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter != null) {
                if (!mBluetoothAdapter.isEnabled()) {
                    if(callback != null && !skipAskingForBluetoothEnableInNextStartScanning) {
                        putlog("Sending enable bluetooth callback");
                        callback.needToEnableBluetooth();
                    }
                    skipAskingForBluetoothEnableInNextStartScanning = false;
                    // Dropping the scanner makes the next start fetch a new one from the
                    // re-enabled adapter.
                    scanner = null;
                } else {
                    if(scanner == null) {
                        scanner = mBluetoothAdapter.getBluetoothLeScanner();
                    }
                }
            }

            // With the adapter missing or disabled the scanner is null and nothing starts, so
            // startScan sends no startScanning callback.
            if(scanner != null) {
                // Set before startScan, which returns nothing; a failed start is reported later
                // through onScanFailed.
                isScanning = true;
                // No filters are given, so every advertisement arrives and the UUID check happens
                // in the parser.
                List<ScanFilter> scanFilters = new ArrayList<ScanFilter>();
                final ScanSettings scanSettings = new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_BALANCED)
                        .setReportDelay(0)
                        .build();
                scanner.startScan(scanFilters, scanSettings, this.newApiCallback);
            }
        }
    }


    /*Stoper stuff*/
    private Stoper stoper;
    /**
     * Each of the three skip flags is set by a *Changed method when the user declined, and is used
     * up by the next start attempt.
     */
    private boolean skipAskingForLocalizationPermissionInNextStartScanning;
    private boolean skipAskingForBluetoothPermissionInNextStartScanning;
    private boolean skipAskingForBluetoothEnableInNextStartScanning;

    /**
     * Preconditions are checked in order (location, then permission, then Bluetooth inside the
     * start methods), and only the first missing one is requested. The reset of POS reporting and
     * of the login flag happens even when already scanning or when a precondition fails.
     */
    public void startScan() {
        //make sure the POS callbacks will be sent again
        resentPOS = true;
        markAllPOSesAsNotSend();

        callbackNeedToLoginSent = false;

        if(!isScanning) {
            if(!isLocalizationEnabled()) {
                if(callback != null && !skipAskingForLocalizationPermissionInNextStartScanning) {
                    putlog("sending needToEnableLocalizations callback");
                    callback.needToEnableLocalizations();
                }
                // Cleared whether or not the request was suppressed, so a decline silences only
                // one start attempt.
                skipAskingForLocalizationPermissionInNextStartScanning = false;
            } else if(isBluetoothPermissionNeeded()){
                if(callback != null && !skipAskingForBluetoothPermissionInNextStartScanning) {
                    putlog("sending needPermissionsToUseBluetooth callback");
                    callback.needPermissionsToUseBluetooth();
                }
                skipAskingForBluetoothPermissionInNextStartScanning = false;
            } else {
                //ready for scanning
                stoper.prepareToStartScanning();
                // Prunes stale entries before new results arrive, so fresh beacons are not mixed
                // with stale ones.
                removeOldPointOfSalesAndBeacons();
                howManyDiscovered = 0;
                howManyMobillBeaconsDiscovered = 0;
                putlog("preparing to start scanning");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    startScanNewApi();
                else
                    startScanOldApi();
                // isScanning is still false when the adapter was disabled or the platform refused
                // to start, and then the listener is not told scanning began.
                if(isScanning) {
                    startScanningDate = System.currentTimeMillis();
                    putlog("scanning started");
                    if(callback != null)
                        callback.startScanning();
                }
            }
        }
    }


    // localization availability has changed, a running scan is restarted
    public void localizationAvailabilityChanged(boolean permissionForBluetooth) {
        // With a true argument, a running scan is stopped and started again so the new state takes
        // effect; when no scan is running nothing starts here.
        if(permissionForBluetooth) {
            if(isScanning) {
                stopScan();
                startScan();
            }
        } else {
            // Suppresses the request to enable location on the next startScan only.
            skipAskingForLocalizationPermissionInNextStartScanning = true;
        }
    }


    //permission to use bluetooth has been given or is not given
    public void permissionsForBluetoothChanged(boolean permissionForLocalization) {
        // Same pattern as localizationAvailabilityChanged: restart a running scan, or skip the
        // permission request on the next startScan.
        if(permissionForLocalization) {
            if(isScanning) {
                stopScan();
                startScan();
            }
        } else {
            skipAskingForBluetoothPermissionInNextStartScanning = true;
        }
    }


    // bluetooth has been enabled or has been disabled
    public void bluetoothAvailabilityChanged(boolean bluetoothEnabled) {
        // A false argument suppresses the enable-Bluetooth request on the next start attempt only.
        if(bluetoothEnabled) {
            if(isScanning) {
                stopScan();
                startScan();
            }
        } else {
            skipAskingForBluetoothEnableInNextStartScanning = true;
        }
    }


    @TargetApi(18)
    public boolean stopScanOldApi() {
        // Returns true once stopLeScan has been called; stopScan clears isScanning only on true.
        if(oldApiCallback != null && isScanning) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if(bluetoothManager != null) {
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.stopLeScan(oldApiCallback);
                    return true;
                }
            }
        }
        return false;
    }


    @TargetApi(21)
    public boolean stopScanNewApi() {
        // Needs a scanner, so a scan that never obtained one cannot be stopped here.
        if(scanner != null && newApiCallback != null && isScanning) {
            scanner.stopScan(newApiCallback);
            return true;
        } else
            return false;
    }

    public void stopScan() {
        if(isScanning) {
            putlog("preparing to stop scanning");
            putlog("discovered devices: "+howManyDiscovered);
            putlog("discovered Mobill devices: "+howManyMobillBeaconsDiscovered);
            // The default adapter is read on both API paths to see whether Bluetooth is still on.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                // With the adapter off, the scan is taken as already ended: the state is cleared
                // and the listener told without calling any stop method.
                if (!mBluetoothAdapter.isEnabled()) {
                    putlog("bluetooth adapter is not enabled");
                    isScanning = false;
                    scanner = null;
                    if(callback != null) {
                        putlog("sending stopScanning callback");
                        callback.stopScanning();
                    }
                } else {
                    //ready for stopping the scan
                    boolean succesfullyScanningStopped = false;
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                        succesfullyScanningStopped = stopScanNewApi();
                    else
                        succesfullyScanningStopped = stopScanOldApi();
                    // If the stop method returns false, isScanning stays true and no stopScanning
                    // callback is sent.
                    if(succesfullyScanningStopped) {
                        putlog("scanning stopped");
                        isScanning = false;
                        if (callback != null) {
                            putlog("sending stopScanning callback");
                            callback.stopScanning();
                        }

                    }
                }

            }
        }
    }

    public boolean isScanningInProgress() {
        // Reflects the internal flag, which is set at start and cleared on a successful stop.
        return isScanning;
    }


    //one second tick: resends POS callbacks, requests POSes from the server, stops scanning and the GPS listener when needed
    private class Stoper implements Runnable {
        /**
         * Five one-second ticks make a cycle. A cycle ends the scan if at least one matching
         * advertisement arrived; otherwise the scan ends after two cycles, about ten seconds.
         */
        private int scanningCounter = 0;
        private int scanningCyclesCounter = 0;
        private int MAX_TICKS_FOR_ONE_CYCLE = 5;
        private int MAX_CYCLES = 2;
        private int HOW_MANY_BEACONS_SUFFICIENT_TO_STOP_CYCLES = 1;

        /**
         * Counts ticks until the next debug dump of the caches.
         */
        private int showInfoCounter;
        private int MAX_TICKS_TO_SHOW_INFO = 10; //10 sekund

        private int howManyRequestToFetchPrivatePOS;
        private long timeOfLastRequestToFetchPrivatePOS;
        /**
         * Starts true, so no private POS request goes out before the first prepareToStartScanning
         * sets it to false.
         */
        private boolean privatePOSdownloaded = true;

        private int howManyRequestToFetchGisPOS;
        private long timeOfLastRequestToFetchGisPOS;
        /**
         * Compared with howManyRequestToFetchGisPOS to see whether a GIS request is still waiting
         * for an answer.
         */
        private int howManyServerGISAnswersReceived;
        private int MAX_REQUESTS_TO_FETCH_GIS_POS = 2;
        private int MIN_TIME_BETWEEN_MAKING_ANOTHER_FETCH_OF_GIS_POS = 3 * 1000;
        /**
         * Number of processed location fixes at the time of the last GIS request; a later fix
         * allows another request.
         */
        private int lastGISRequestIsFor;

        private int STOPER_ONE_TICK_TIME = 1000;
        /**
         * One params object is reused for every tick's request and cleared at the start of
         * fetchPointOfSales.
         */
        private ParamsGetPointOfSale paramsGetPointOfSale = new ParamsGetPointOfSale();

        private boolean hasKnownPosition;
        private boolean listenerForPositionRunning;
        private double longitude;
        private double latitude;
        /**
         * Accuracy of the stored fix; the large start value is replaced by the first fix that
         * reports an accuracy.
         */
        private float horizontalAccuracy = 10000.0f;

        private LocationManager locationManager = null;
        private int howManyLocationListenerCallbacksReceived;
        private int howManyLocationListenerCallbacksHasBeenProceeded;
        private long locationListenerStartTime;
        /**
         * Minimum interval passed to requestLocationUpdates; the minimum distance is 0.
         */
        private long MIN_TIME_BETWEEN_LOCATION_LISTENER_CALLBACKS = 100; //miliseconds

        /**
         * The location listener is removed after 300 callbacks or 60 seconds, whichever comes
         * first.
         */
        private int MAX_LOCATION_LISTENER_CALLBACKS = 300;
        private int MAX_LOCATION_LISTENER_TIME = 60 * 1000; //miliseconds
        private float LISTENER_ACCURACY_THRESHOLD = 0.7f;



        // Define a listener that responds to location updates
        private final LocationListener locationListener = new LocationListener() {

            @Override
            public void onLocationChanged(Location location) {
                // Every received fix is counted, even one that is skipped below, and that total
                // feeds the 300-callback limit.
                putlog("Received GPS position, latitude: "+location.getLatitude()+", longitude: "+location.getLongitude()+", accuracy: "+location.getAccuracy());
                howManyLocationListenerCallbacksReceived++;
                boolean gpsCallbackProcessed = false;
                // The first fix is always taken, and so is any fix that reports no accuracy (0).
                if(!hasKnownPosition || location.getAccuracy() == 0.0f)
                    gpsCallbackProcessed = true;//this callback should be processed no matter what for the first time
                else if(hasKnownPosition && location.getAccuracy() != 0.0f && horizontalAccuracy != 0.0f && location.getAccuracy() / horizontalAccuracy <= LISTENER_ACCURACY_THRESHOLD)//response is at least 30% more accurate
                    gpsCallbackProcessed = true;//if the response is 30% more accurate, it should be processed.
                if(gpsCallbackProcessed) {
                    // The processed count lets isFetchingGisPOSneeded send a second GIS request
                    // for a better fix.
                    howManyLocationListenerCallbacksHasBeenProceeded++;
                    hasKnownPosition = true;
                    longitude = location.getLongitude();
                    latitude = location.getLatitude();
                    // A fix without accuracy keeps the previous accuracy value.
                    if(location.getAccuracy() != 0.0f)
                        horizontalAccuracy = location.getAccuracy();
                } else
                    putlog("This GPS callback has been skipped");
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        private void startGPSListener() {
            try {
                if(locationManager == null)
                    locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    // The flag stops a second registration while one listener is active.
                    if(!listenerForPositionRunning) {
                        listenerForPositionRunning = true;
                        Criteria criteria = new Criteria();
                        // Empty criteria with enabledOnly true give the best enabled provider, or
                        // null when none is enabled.
                        String bestProvider = locationManager.getBestProvider(criteria, true);
                        if (bestProvider == null)
                            bestProvider = LocationManager.GPS_PROVIDER;//fall back to GPS when no provider is available
                        locationListenerStartTime = System.currentTimeMillis();
                        locationManager.requestLocationUpdates(bestProvider, MIN_TIME_BETWEEN_LOCATION_LISTENER_CALLBACKS, 0, locationListener);
                        putlog("Listener for GPS position has been started");
                    }
                }
            } catch(SecurityException se) {
                putlog("there was a SecurityException when trying to fetch a GIS poses, exception: "+se.getMessage(), true);
            }
        }

        private void checkIfGPSListenerShouldBeStopped(long currentTime) {
            if(locationManager != null && listenerForPositionRunning) {
                // A count limit or a time limit, whichever comes first, ends the listener; it
                // starts again only in prepareToStartScanning.
                if (howManyLocationListenerCallbacksReceived >= MAX_LOCATION_LISTENER_CALLBACKS ||
                        currentTime - locationListenerStartTime > (long)MAX_LOCATION_LISTENER_TIME) {
                    locationManager.removeUpdates(locationListener);
                    listenerForPositionRunning = false;
                    putlog("Listener for GPS position has been stopped");
                }
            }
        }

        private boolean isFetchingPrivatePOSneeded(long currentTime) {
            // Stops once the server has confirmed private POSes through
            // onGetPointOfSalePrivatePOSesChecked.
            if(privatePOSdownloaded)
                return false;

            if(howManyRequestToFetchPrivatePOS == 0)
                return true;

            // After the first request, up to two retries are allowed, each more than 5 seconds
            // after the previous; example: requests at 0 s, 6 s and 12 s, then no more.
            if(howManyRequestToFetchPrivatePOS < 3 && currentTime - timeOfLastRequestToFetchPrivatePOS > 5000)//5 sekund between another request about private POSes
                return true;
            return false;
        }

        private boolean isFetchingGisPOSneeded(long currentTime) {


            // No GIS request can go out before the location listener has delivered a fix.
            if(!hasKnownPosition)
                return false;

            // At most two GIS requests per scan start.
            if(howManyRequestToFetchGisPOS >= MAX_REQUESTS_TO_FETCH_GIS_POS)
                return false;

            if(howManyRequestToFetchGisPOS == 0)
                return true;
            

            // A second request needs more than 3 seconds since the first.
            if(currentTime - timeOfLastRequestToFetchGisPOS <= (long)MIN_TIME_BETWEEN_MAKING_ANOTHER_FETCH_OF_GIS_POS)
                return false;

            // Retries when an earlier GIS request has not been answered yet.
            if(howManyServerGISAnswersReceived < howManyRequestToFetchGisPOS)
                return true;

            // Also sends a request when a better fix has been processed since the last GIS
            // request.
            if(lastGISRequestIsFor < howManyLocationListenerCallbacksHasBeenProceeded)
                return true;
            
            return false;
        }


        private void prepareBeaconPOSes(long currentTime) {
            //prepare a http request params
            for(BeaconWrapper beaconWrapper: beacons) {
                // Each beacon's own isFetchingPOSneeded decides; the time and count stored here
                // are what it is given on later ticks.
                if(beaconWrapper.isFetchingPOSneeded(currentTime)) {
                    beaconWrapper.timeOfLastRequestToFetchPOS = currentTime;
                    beaconWrapper.howManyRequestToFetchPOS++;
                    paramsGetPointOfSale.addBeacon(beaconWrapper.major, beaconWrapper.minor);
                    putlog("adding to the sending queue for fetching beacon POS, major: " + beaconWrapper.major + ", minor: " + beaconWrapper.minor + ", http request number: " + beaconWrapper.howManyRequestToFetchPOS);
                }
            }
        }


        private void preparePrivatePOSes(long currentTime) {
            if(isFetchingPrivatePOSneeded(currentTime)) {
                // The count and time are updated before the request is queued, so the retry rules
                // in isFetchingPrivatePOSneeded see this attempt.
                howManyRequestToFetchPrivatePOS++;
                timeOfLastRequestToFetchPrivatePOS = currentTime;
                paramsGetPointOfSale.fetchPrivatePOS();
                putlog("adding request for fetching private POS to the sending queue");
            }
        }

        
        private void prepareGisPOSes(long currentTime) {
            if (isFetchingGisPOSneeded(currentTime)) {
                howManyRequestToFetchGisPOS++;
                timeOfLastRequestToFetchGisPOS = currentTime;
                paramsGetPointOfSale.fetchGisPOS(longitude, latitude, horizontalAccuracy);
                // Records which fix this request used, so only a newer processed fix can trigger
                // the next one.
                lastGISRequestIsFor = howManyLocationListenerCallbacksHasBeenProceeded;
                putlog("adding GIS latitude: " + latitude + ", longitude: " + longitude + ", accuracy: " + horizontalAccuracy + ", gis_listener_callback_number: " + lastGISRequestIsFor + " to the sending queue");
            }
        }

        /**
         * Clears the shared params and then fills in beacon, private and GIS parts, so one execute
         * call per tick carries everything due and nothing is sent when no part is due.
         */
        private void fetchPointOfSales(long currentTime) {
            //clearing requests from last time
            paramsGetPointOfSale.markAsDoNotFetchAnything();

            //prepare request related to fetching a beacon POS
            prepareBeaconPOSes(currentTime);

            //prepare request related to fetching a private POS
            preparePrivatePOSes(currentTime);

            //prepare request related to fetching a GIS POS
            prepareGisPOSes(currentTime);


            //start a request to the server
            if(paramsGetPointOfSale.isSomethingToFetch()) {
                putlog("Fetching POSes from the server");
                getPointOfSale.execute(paramsGetPointOfSale);
            }
        }


        //check if scanning should be stopped
        private void checkIfScanningShouldBeStopped() {
            // Ticks count only while scanning; prepareToStartScanning resets both counters for
            // each new scan.
            if(isScanning) {
                scanningCounter++;
                if (scanningCounter >= MAX_TICKS_FOR_ONE_CYCLE) {
                    scanningCounter = 0;
                    // Uses matching advertisements since startScan, so a single sighting is enough
                    // to stop after the current cycle.
                    if (howManyMobillBeaconsDiscovered >= HOW_MANY_BEACONS_SUFFICIENT_TO_STOP_CYCLES) {
                        putlog("stopping because " + howManyMobillBeaconsDiscovered + " beacons has been discovered");
                        stopScan();
                    } else {
                        scanningCyclesCounter++;
                        if (scanningCyclesCounter >= MAX_CYCLES) {
                            putlog("there was " + scanningCyclesCounter + " cycles, stopping scanning now");
                            // Reset here and in prepareToStartScanning so the next scan gets its
                            // full number of cycles.
                            scanningCyclesCounter = 0;
                            stopScan();
                        } else
                            putlog("preparing to the next scanning cycle");
                    }
                }
            }
        }


        private void resendPOSFoundCallbackIfNeeded() {
            // Replays POS reports requested by startScan, once a listener exists.
            if(resentPOS)
                doResendPOSCallback();
        }


        private void showInfo() {
            showInfoCounter++;
            // Every tenth tick, about every ten seconds, both caches are dumped to the debug log.
            if(showInfoCounter >= MAX_TICKS_TO_SHOW_INFO) {
                showInfoCounter = 0;
                printBeaconList();
                printPOSList();
            }
        }


        @Override
        public void run() {
            putlog("Stoper tick");
            if(isScanning)
                putlog("beacon scanning is in progress");

            // One timestamp per tick keeps the request timing checks consistent with each other.
            long currentTime = System.currentTimeMillis();

            //resend POS callback if requested
            resendPOSFoundCallbackIfNeeded();

            //request POSes for known beacons, private POSes and GIS POSes
            fetchPointOfSales(currentTime);

            checkIfScanningShouldBeStopped();

            checkIfGPSListenerShouldBeStopped(currentTime);

            showInfo();

            //reschedule this Stoper in one second
            handler.postDelayed(this, STOPER_ONE_TICK_TIME);
        }


        /**
         * Resets all per-scan counters so request limits and scan cycles start over with each
         * startScan.
         */
        public void prepareToStartScanning() {
            scanningCounter = 0;
            scanningCyclesCounter = 0;

            //private POS
            howManyRequestToFetchPrivatePOS = 0;
            timeOfLastRequestToFetchPrivatePOS = 0;
            privatePOSdownloaded = false;

            //GIS POS
            hasKnownPosition = false;
            howManyLocationListenerCallbacksHasBeenProceeded = 0;
            howManyLocationListenerCallbacksReceived = 0;
            locationListenerStartTime = 0;
            howManyRequestToFetchGisPOS = 0;
            howManyServerGISAnswersReceived = 0;
            timeOfLastRequestToFetchGisPOS = 0;
            horizontalAccuracy = 10000.0f;
            lastGISRequestIsFor = 0;
            // Any earlier location listener is removed so the one started below begins with reset
            // counters and a fresh start time.
            if(locationManager != null && listenerForPositionRunning) {
                locationManager.removeUpdates(locationListener);
                putlog("Listener for GPS position has been stopped");
            }
            listenerForPositionRunning = false;

            //start listener
            startGPSListener();
        }

        public void setPrivatePOSdownloaded(boolean value) {
            // Set to true by onGetPointOfSalePrivatePOSesChecked, which ends private POS requests
            // for this scan.
            privatePOSdownloaded = value;
        }

        public void setGisPOSdownloaded(boolean value) {
            // Each call counts one GIS answer, which isFetchingGisPOSneeded compares with the
            // requests sent.
            howManyServerGISAnswersReceived++;
        }
    }


    /*Callback in case of any error*/

    @Override
    public void onGetPointOfSaleThrowable(Throwable throwable) {
        // Failures are only logged; the Stoper's retry rules decide whether the request is sent
        // again.
        putlog("cannot download POS, throwable called: "+throwable.getMessage());
    }

    @Override
    public void onGetPointOfSaleFailure(String failuteMessage) {
        putlog("cannot download POS, failure called: "+failuteMessage);
    }

    /*Success callback*/
    private PointOfSale findPointOfSale(int pos_id) {
        // Looks a cached POS up by server id; returns null when it is not cached.
        for(PointOfSale pos: pointOfSaleList)
            if(pos.getId() == pos_id)
                return pos;
        return null;
    }

    //if this beacon exists within beacons list and it does not within pos.beacon list at this point, add it to the POS, otherwise do nothing
    private void addBeaconToPOS(PointOfSale pos, int major, int minor) {
        // Only links beacons the scanner has already cached; a POS whose beacon has not been seen
        // stays without links until a later answer for it.
        if(!pos.hasBeaconWrapper(major, minor)) {
            for(BeaconWrapper beaconWrapper: beacons) {
                if (beaconWrapper.major == major && beaconWrapper.minor == minor) {
                    // Each link adds one reference, which keeps the beacon cached while the POS
                    // holds it.
                    beaconWrapper.pointsOfSaleReferences++;
                    pos.addBeaconWrapper(beaconWrapper);
                    putlog("POS id "+pos.getId()+" has beacon major: "+major+", minor: "+minor+" now");
                    break;
                }
            }
        }
    }


    //Pos with major, minor has been downloaded and response came into the app
    @Override
    public void onGetPointOfSaleSuccess(PointOfSale pos) {
        // Server POSes are deduplicated by id: a known id only gains a link to its beacon, while a
        // new one is cached, linked and reported.
        putlog("downloaded POS id: "+pos.getId()+", company_id: "+pos.getCompanyId()+", identifier: "+pos.getIdentifier());
        PointOfSale existingPOS = findPointOfSale(pos.getId());
        if(existingPOS != null) {
            putlog("POS id: "+existingPOS.getId()+" already exists in cache");
            // The company id is narrowed to int to match the beacon's major.
            addBeaconToPOS(existingPOS, (int) pos.getCompanyId(), pos.getIdentifier());
        } else {
            putlog("there is no POS id: "+pos.getId()+" in cache, adding");

            pointOfSaleList.add(pos);
            addBeaconToPOS(pos, (int) pos.getCompanyId(), pos.getIdentifier());

            // A new POS is reported at once, whether or not a scanned beacon was linked to it.
            sendPOSFoundCallback(pos);
        }
    }


    //the server answered that there is no POS for this major, minor
    @Override
    public void onGetPointOfSaleNotExists(int companyId, int identifier) {
        putlog("there is no a POS for beacon with major: "+companyId+" and minor: "+identifier);
        // Marks the cached beacon; an answer for a beacon no longer cached is ignored.
        BeaconWrapper beaconWrapper = findBeacon(companyId, identifier);
        if(beaconWrapper != null)
            beaconWrapper.serverAnsweredNoPOSexists = true;
    }

    @Override
    public void onGetPointOfSaleNeedToLogin() {
        if(callback != null) {
            // The scan is stopped before the listener is told, and the flag keeps later login
            // answers silent until the next startScan.
            if(!callbackNeedToLoginSent) {
                callbackNeedToLoginSent = true;
                stopScan();
                callback.needToLogin();
            }

        }
    }

    @Override
    public void onGetPointOfSalePrivatePOSesChecked() {
        // Confirms private POSes, which ends private requests for the current scan.
        stoper.setPrivatePOSdownloaded(true);
    }

    @Override
    public void onGetPointOfSaleGisPOSesChecked() {
        // Counts one GIS answer for the request limits in the Stoper.
        stoper.setGisPOSdownloaded(true);
    }


    /*Auxiliary functions*/
    private int fromByte(byte b1, byte b2) {
        // Masking with 0xff turns each signed byte into 0..255 before combining them big-endian:
        // bytes 0xFF, 0x01 give 255 * 256 + 1 = 65281.
        return ((int)b1 & 0xff) * 256 + ((int)b2 & 0xff);
    }


    /**
     * Used only below API 21. It copies each record and hands parsing to handlerOldApi's thread.
     */
    private class OldApiCallback implements BluetoothAdapter.LeScanCallback {

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, final int rssi, final byte[] scanRecord) {
            putlog("device: " + bluetoothDevice.toString());
            putlog("rssi: " + rssi);
            putlog("thread: " + Thread.currentThread().getName());
            // Empty records are skipped; records are parsed only when handlerOldApi exists.
            if(scanRecord.length > 0) {
                if(BeaconManager.this.handlerOldApi != null) {
                    final byte[] scanRecordCopy = new byte[scanRecord.length]; //the posted task works on its own copy of the record
                    for(int i = 0; i < scanRecord.length; i++)
                        scanRecordCopy[i] = scanRecord[i];
                    // Parsing runs later on handlerOldApi's thread, so it works on the copy rather
                    // than on the array the platform passed in.
                    BeaconManager.this.handlerOldApi.post(new Runnable() {
                        @Override
                        public void run() {
                            BeaconManager.this.putlog("thread: " + Thread.currentThread().getName());
                            analyzeRawScanRecord(scanRecordCopy, rssi);
                        }
                    });
                }
            }
        }
    }



    /**
     * Used on API 21 and above; single and batched results both go through analyzeScanResult.
     */
    @TargetApi(21)
    private class NewApiCallback extends ScanCallback {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            putlog("onScanResult: callbackType: "+callbackType);
            // With a report delay of 0, results arrive here one at a time.
            analyzeScanResult(result);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            putlog("onScanResults");
            // Batch results are parsed in list order, the same as single results.
            if(results != null)
                for(ScanResult scanResult: results) {
                    analyzeScanResult(scanResult);
                }

        }

        @Override
        public void onScanFailed(int errorCode) {
            Log.d(TAG, "onScanFailded, errorCode:"+errorCode);
            final BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Only application registration failure is handled: the adapter is turned off and, two
            // seconds later, on again before startScan is retried; any other error code is only
            // logged.
            if (errorCode == ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED) {
                //restart the bluetooth adapter and try scanning again
                mBluetoothAdapter.disable();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBluetoothAdapter.enable();
                        startScan();
                    }
                }, 2000);
            }
        }


    }
}
