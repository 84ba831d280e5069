/*
 * Defines the app's SQLite schema and migrates older schemas to the current one. SQLiteOpenHelper
 * calls onCreate for a fresh database file and onUpgrade when the stored version is lower than
 * DATABASE_VERSION. Both store the given database in a field first, because every create and drop
 * helper runs its SQL through that field rather than taking a parameter. The version constants
 * mark where each schema change happened, and onUpgrade compares the old version against them.
 */
package pl.raldeza.androidmobill.main.data.database.setup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pl.raldeza.androidmobill.main.data.database.data.DatabaseContract;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing installs, so any new
     * schema change needs both a higher value here and a matching branch in onUpgrade.
     */
    public static final int DATABASE_VERSION = 28;
    /**
     * Several marker constants share a value, so the branches that test them all fire for the same
     * old versions.
     */
    public static final int DATABASE_VERSION_HAS_TICKETS_IDS = 26;
    public static final int DATABASE_VERSION_HAS_WINIX_CARS = 26;
    public static final int DATABASE_VERSION_REMOVED_TICKET_TABLE = 28;
    public static final int DATABASE_VERSION_ADDED_REGULATIONS = 28;
    public static final String DATABASE_NAME = "Mobill.db";

    /**
     * Set at the start of onCreate and onUpgrade; the private helpers below read it, so they must
     * not be called before one of those two methods.
     */
    private SQLiteDatabase sqLiteDatabase;

    /**
     * Constructor
     * @param context - aplication context
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Creates the tables of a new database
     * @param db - database object
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Must come before the create calls, which all run their SQL through this field.
        sqLiteDatabase = db;
        createCarTable();
        createTicketsBackendTable();
        createRegulationsTable();
    }


    /**
     * @param db Database we are upgrading
     * @param oldVersion Old version of database
     * @param newVersion New version of database
     *
     *    This method check version database and do upgrade
     *    if oldversion < DATABASE_VERSION_HAS_WINIX_CARS, database
     *    delete Cars
     *    if oldVersion < DATABASE_VERSION_REMOVED_TICKET_TABLE Table Tickets is removed
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each branch below checks the starting version on its own, so an old database passes
        // through every branch that applies. For example, oldVersion 25 rebuilds TicketsBackend
        // and Cars, adds regulations and drops Tickets. oldVersion 26 runs the UPGRADE_TO_27
        // statements, adds regulations and drops Tickets. oldVersion 27 only adds regulations and
        // drops Tickets.
        sqLiteDatabase = db;

        // Databases below this version lose their TicketsBackend rows: the table is dropped and
        // recreated empty with the current columns.
        if (oldVersion < DATABASE_VERSION_HAS_TICKETS_IDS) {
            deleteTicketsBackendTable();
            createTicketsBackendTable();
        }

        // Only exactly this version is altered in place with the listed statements; versions
        // before it were already rebuilt above with the full current column set.
        if (oldVersion == DATABASE_VERSION_HAS_TICKETS_IDS) {
            for (String update : DatabaseContract.TicketsBackend.UPGRADE_TO_27)
                sqLiteDatabase.execSQL(update);
        }
        // Recreating Cars discards every stored row.
        if (oldVersion < DATABASE_VERSION_HAS_WINIX_CARS) {
            deleteCarTable();
            createCarTable();
        }

        // Covers every version before the regulations table existed, so this CREATE TABLE runs
        // once per old install.
        if (oldVersion < DATABASE_VERSION_ADDED_REGULATIONS) {
            createRegulationsTable();
        }

        // The drop uses IF EXISTS, so it does not fail when the Tickets table is already absent.
        if (oldVersion < DATABASE_VERSION_REMOVED_TICKET_TABLE) {
            deleteTicketTable();
        }
    }


    /**
     * Create Car table
     */
    private void createCarTable() {
        // Columns are fixed here; any change must also be handled in onUpgrade for existing
        // databases.
        sqLiteDatabase.execSQL("CREATE TABLE Cars (id INTEGER PRIMARY KEY AUTOINCREMENT,id_backend INTEGER,user_email TEXT NOT NULL,car_name TEXT NOT NULL,registration_number TEXT NOT NULL,parking_date_started INTEGER,parking_date_end INTEGER,parking_type INTEGER )");
    }

    private void createTicketsBackendTable() {
        // Same columns that onUpgrade rebuilds for versions before
        // DATABASE_VERSION_HAS_TICKETS_IDS.
        sqLiteDatabase.execSQL("CREATE TABLE TicketsBackend (id INTEGER PRIMARY KEY,backend_id INTEGER,totalAmount INTEGER NOT NULL,status INTEGER NOT NULL,productName TEXT NOT NULL,qrcodeString TEXT,mobillonPrice INTEGER,updatedAt INTEGER NOT NULL,description TEXT,createdAt INTEGER NOT NULL,userId INTEGER NOT NULL,quantity TEXT NOT NULL,avatar TEXT,posIdentifier TEXT NOT NULL,posDesc TEXT,variantName TEXT,foreignDescription TEXT,validTo INTEGER,isArchive INTEGER,companyId INTEGER,isReverseOrder INTEGER )");
    }

    private void createRegulationsTable() {
        // Has no IF NOT EXISTS, so it may run only where the table is absent, which onCreate and
        // the onUpgrade version check both ensure.
        sqLiteDatabase.execSQL("CREATE TABLE regulations (id INTEGER PRIMARY KEY AUTOINCREMENT,backend_id INTEGER NOT NULL,company_id INTEGER NOT NULL,user_id INTEGER NOT NULL,version INTEGER NOT NULL,is_required INTEGER NOT NULL,sort_order INTEGER NOT NULL,title TEXT,content TEXT,is_confirmed INTEGER NOT NULL,valid_from INTEGER,company_avatar TEXT,company_name TEXT )");
    }

    /**
     * Delete Car
     */
    private void deleteCarTable() {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Cars");
    }


    /**
     * Delete Tickets Table
     */
    private void deleteTicketTable() {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Tickets");
    }

    private void deleteTicketsBackendTable() {
        // Dropped before createTicketsBackendTable in onUpgrade, so the recreate does not hit an
        // existing table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS TicketsBackend");
    }

}
