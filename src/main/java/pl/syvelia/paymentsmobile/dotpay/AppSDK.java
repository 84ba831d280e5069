package pl.syvelia.paymentsmobile.dotpay;

import android.content.Context;

import pl.syvelia.paymentsmobile.dotpay.db.DBHelper;
import pl.syvelia.paymentsmobile.dotpay.managers.DataManager;
import pl.syvelia.paymentsmobile.dotpay.managers.PreferencesManager;

/**
 * Holds the SDK-wide services: the application context, preferences, the current payment's data
 * and the database. The host calls initialize(Context) once, before anything else of the SDK.
 */
public class AppSDK {

    /**
     * Which screen a payment starts on: the channel list, or the form of the remembered method.
     */
    public enum DotPayStep {
        CHANNEL_VIEW,
        PAYMENT_FORM_VIEW
    }

    private static AppSDK instance;

    private final Context context;
    private final PreferencesManager preferencesManager;
    private final DataManager dataManager;
    private final DBHelper dbHelper;
    /**
     * Each new instance starts on the channel list.
     */
    private DotPayStep currentDotPayStep = DotPayStep.CHANNEL_VIEW;

    private AppSDK(Context context) {
        this.context = context;
        this.preferencesManager = new PreferencesManager(context);
        this.dataManager = new DataManager();
        this.dbHelper = new DBHelper(context);
    }

    public static void initialize(Context context) {
        // Keeps the application context so the singleton does not hold an activity. Calling this
        // again replaces every manager, which drops the current payment's data and resets the
        // step.
        instance = new AppSDK(context.getApplicationContext());
    }

    /**
     * Throws IllegalStateException until initialize has run.
     */
    public static AppSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppSDK.initialize(Context) must be called first");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public PreferencesManager getPreferencesManager() {
        return preferencesManager;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public DBHelper getDBHelper() {
        return dbHelper;
    }

    public DotPayStep getCurrentDotPayStep() {
        return currentDotPayStep;
    }

    public void setCurrentDotPayStep(DotPayStep currentDotPayStep) {
        this.currentDotPayStep = currentDotPayStep;
    }
}
