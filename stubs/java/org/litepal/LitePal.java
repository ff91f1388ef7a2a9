/* Stand-in for LitePal (not served by any registry): the database call the app makes, handed on to
 * Android's SQLite. initialize(Context) puts the database among the app's databases; without it the
 * file lies in java.io.tmpdir (the app's cache dir on Android). */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class LitePal {

    private static final String DB_NAME = "litepal.db";

    private static Context appContext;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Opens (creating it when needed) the app's database and returns it, writable. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen()) {
            File file = appContext != null ? appContext.getDatabasePath(DB_NAME)
                    : new File(System.getProperty("java.io.tmpdir", "."), DB_NAME);
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory()) {
                parent.mkdirs();
            }
            database = SQLiteDatabase.openOrCreateDatabase(file, null);
        }
        return database;
    }
}
