/*
 * Keeps one process-wide SQLite connection in static fields. Constructing an instance with a
 * non-null context opens a writable database through DatabaseHelper only when none exists yet or
 * the previous one has been closed. getSqLiteDatabase hands out that shared handle.
 */
package pl.raldeza.androidmobill.main.data.database.setup;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseConnector {
    private static DatabaseHelper databaseHelper;
    private static SQLiteDatabase sqLiteDatabase;

    public DatabaseConnector(Context context){
        if (context != null && (paramsAreNull() || !sqLiteDatabase.isOpen() )) {
            databaseHelper = new DatabaseHelper(context);
            sqLiteDatabase = databaseHelper.getWritableDatabase();
        }
    }

    /**
     * Returns null until a constructor call with a non-null context has opened the database.
     */
    public static SQLiteDatabase getSqLiteDatabase() {
        return sqLiteDatabase;
    }

    private boolean paramsAreNull () {
        return !(databaseHelper != null && sqLiteDatabase != null);
    }
}
