/*
 * Application subclass set up once per process: onCreate stores the instance in a static field,
 * records package name and version, initialises the payment SDK, builds seven Dagger components,
 * and obtains the location service and a BeaconManager. Other code reaches these through the
 * static getApplication and the instance getters, which return null if called before onCreate has
 * set them. getLastBestLocation depends on the static application and locationManager set in
 * onCreate, while setDotPayParameters configures the payment manager's language and version label
 * from the default locale and build type. Saving and restoring the language is delegated to a
 * lazily created LanguageHelper.
 */
package pl.raldeza.androidmobill;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;

import java.util.Locale;

import pl.raldeza.androidmobill.global.data.internet.BackendPHPComponent;
import pl.raldeza.androidmobill.global.data.internet.BackendPHPModule;
import pl.raldeza.androidmobill.global.data.internet.BackendRailsAndSQLiteComponent;
import pl.raldeza.androidmobill.global.data.internet.BackendRailsComponent;
import pl.raldeza.androidmobill.global.data.internet.BackendRailsModule;
import pl.raldeza.androidmobill.global.data.internet.BackendTripPlannerComponent;
import pl.raldeza.androidmobill.global.data.internet.BackendTripPlannerModule;
import pl.raldeza.androidmobill.global.data.internet.BackendWinixComponent;
import pl.raldeza.androidmobill.global.data.internet.BackendWinixModule;
import pl.raldeza.androidmobill.global.data.internet.BackendWinixOtpComponent;
import pl.raldeza.androidmobill.global.data.internet.BackendWinixOtpModule;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendPHPComponent;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendRailsAndSQLiteComponent;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendRailsComponent;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendTripPlannerComponent;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendWinixComponent;
import pl.raldeza.androidmobill.global.data.internet.DaggerBackendWinixOtpComponent;
import pl.raldeza.androidmobill.main.data.database.data.DaggerDatabaseManagerComponent;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerComponent;
import pl.raldeza.androidmobill.main.data.database.data.DatabaseManagerModule;
import pl.raldeza.androidmobill.util.LanguageHelper;
import pl.syvelia.paymentsmobile.dotpay.AppSDK;
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager;
import pl.selritia.androidmobill.beaconmanager.BeaconManager;

public class MyApplication extends MultiDexApplication {

    /**
     * Set in onCreate and never cleared; getLastBestLocation uses it as its Context for the
     * permission checks.
     */
    private static MyApplication                  application;

    private        BackendRailsComponent          backendRailsComponent;
    private        BackendPHPComponent            backendPHPComponent;
    private        BackendWinixComponent          backendWinixComponent;
    private        BackendWinixOtpComponent       backendWinixOtpComponent;
    private        BackendTripPlannerComponent    backendTripPlannerComponent;
    private        DatabaseManagerComponent       databaseManagerComponent;
    private        BackendRailsAndSQLiteComponent netLoginAndDatabaseComponent;

    /**
     * Static so getLastBestLocation can use it without an instance; null until onCreate runs.
     */
    private static LocationManager                locationManager;

    private        BeaconManager                  beaconManager;
    private        String                         applicationName;
    private        String                         applicationVersion;
    private        int                            applicationVersionCode;

    private LanguageHelper languageHelper;

    public static MyApplication getApplication() {
        return MyApplication.application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored before the SDK and components are set up, so getApplication already returns this
        // instance while those later steps run.
        MyApplication.application = (this);
        setApplicationName();

        AppSDK.initialize(this);

        // Each component is built once here and shared through its getter; a caller that runs
        // before this point gets null.
        injectBackendRailsComponent();
        injectBackendPHPComponent();
        injectBackendWinixComponent();
        injectBackendWinixOtpComponent();
        injectTripPlannerComponent();
        injectDatabaseManagerComponent();
        injectNetLoginAndDatabaseComponent();

        // The cast is needed because getSystemService returns Object; LOCATION_SERVICE is the
        // constant inherited from Context.
        MyApplication.locationManager = (LocationManager) getSystemService(MyApplication.LOCATION_SERVICE);
        // Built with the base context rather than with this Application object.
        beaconManager = new BeaconManager(getBaseContext());

    }

    /**
     * Fills name and version from this package's own PackageInfo; the empty strings and 0 assigned
     * first are what remain if the lookup throws.
     */
    private void setApplicationName() {
        applicationName    = "";
        applicationVersion = "";
        applicationVersionCode = 0;

        PackageManager pm = getPackageManager();
        try {
            // Flags of 0 request only the basic package information, which includes the name and
            // version fields read below.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            // applicationName receives the package name, not a user-visible label.
            applicationName    = pi.packageName;
            applicationVersion = pi.versionName;
            applicationVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getApplicationName() {
        return applicationName;
    }

    public int getApplicationVersionCode() {
        return applicationVersionCode;
    }

    public String getApplicationVersion() {
        return applicationVersion;
    }

    public BeaconManager getBeaconManager() {
        return beaconManager;
    }

    private void injectBackendRailsComponent() {
        backendRailsComponent = DaggerBackendRailsComponent.builder().backendRailsModule(new BackendRailsModule()).build();
    }

    private void injectBackendPHPComponent() {
        backendPHPComponent = DaggerBackendPHPComponent.builder().backendPHPModule(new BackendPHPModule()).build();
    }

    private void injectBackendWinixComponent() {
        backendWinixComponent = DaggerBackendWinixComponent.builder().backendWinixModule(new BackendWinixModule()).build();
    }

    private void injectBackendWinixOtpComponent() {
        backendWinixOtpComponent = DaggerBackendWinixOtpComponent.builder().backendWinixOtpModule(new BackendWinixOtpModule()).build();
    }

    private void injectTripPlannerComponent(){
        backendTripPlannerComponent = DaggerBackendTripPlannerComponent.builder().backendTripPlannerModule(new BackendTripPlannerModule()).build();
    }

    private void injectDatabaseManagerComponent() {
        databaseManagerComponent = DaggerDatabaseManagerComponent.builder().databaseManagerModule(new DatabaseManagerModule()).build();
    }

    /**
     * Built from the Rails-and-SQLite component with its own new BackendRailsModule, separate from
     * the module instance inside backendRailsComponent.
     */
    private void injectNetLoginAndDatabaseComponent() {
        netLoginAndDatabaseComponent = DaggerBackendRailsAndSQLiteComponent.builder().backendRailsModule(new BackendRailsModule()).build();
    }

    /**
     * Returns the newer of the GPS and network last-known fixes, or null when neither location
     * permission is granted; coarse permission is checked only when fine permission is missing,
     * and either one suffices.
     */
    public static Location getLastBestLocation() {
        if(ActivityCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.checkSelfPermission(application, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
        }

        Location locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        // A missing fix counts as time 0 so the comparison below can still be made.
        long GPSLocationTime = 0;
        if (null != locationGPS) { GPSLocationTime = locationGPS.getTime(); }

        long NetLocationTime = 0;
        if (null != locationNet) { NetLocationTime = locationNet.getTime(); }

        // GPS wins only when strictly newer; equal times or no GPS fix return the network fix,
        // which may itself be null. For example, GPS at 5000 and network at 3000 give 2000 > 0, so
        // GPS is returned; with neither fix, 0 - 0 = 0 and null comes back.
        return 0 < GPSLocationTime - NetLocationTime ? locationGPS : locationNet;
    }

    public BackendRailsComponent getBackendRailsComponent() {
        return backendRailsComponent;
    }

    public BackendPHPComponent getBackendPHPComponent() {
        return backendPHPComponent;
    }

    public BackendWinixComponent getBackendWinixComponent() {
        return backendWinixComponent;
    }

    public BackendWinixOtpComponent getBackendWinixOtpComponent() {
        return backendWinixOtpComponent;
    }

    public BackendTripPlannerComponent getBackendTripPlannerComponent() {
        return backendTripPlannerComponent;
    }

    public DatabaseManagerComponent getDatabaseManagerComponent() {
        return databaseManagerComponent;
    }

    public BackendRailsAndSQLiteComponent getNetLoginAndDatabaseComponent() {
        return netLoginAndDatabaseComponent;
    }

    /**
     * Debug, mobilltest and preprod builds are labelled as test versions and every other build
     * type as a release version.
     */
    public static void setDotPayParameters() {
        PaymentManager paymentManager = PaymentManager.getInstance();

        Locale current = Locale.getDefault();
        // Polish is used only for a Polish default locale; a null locale or any other language
        // falls back to English.
        if (current != null && current.getLanguage().equals("pl")) {
            paymentManager.setApplicationLanguage("pl");
        } else {
            paymentManager.setApplicationLanguage("en");
        }

        if ("debug".equals(BuildConfig.BUILD_TYPE) || "mobilltest".equals(BuildConfig.BUILD_TYPE) || "preprod".equals(BuildConfig.BUILD_TYPE)) {
            paymentManager.setApplicationVersion("Test version");
        } else {
            paymentManager.setApplicationVersion("Release version");
        }

    }

    /**
     * Creates the helper on first use, so restoreLanguage does nothing until this method has run
     * once in the process.
     */
    public void rememberLanguage() {
        if (null == languageHelper) {
            languageHelper = new LanguageHelper();
        }

        languageHelper.rememberLanguage(getBaseContext());
    }

    public void restoreLanguage() {
        if (null != languageHelper) {
            languageHelper.restoreLanguage(getBaseContext());
        }
    }

}
