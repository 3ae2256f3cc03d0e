/*
 * Opens the app's SQLite database pianodb.db at schema version 1 through SQLiteOpenHelper, as one
 * lazily created shared instance. Each lifecycle callback is forwarded to UserDao and ClockDao,
 * which own table creation and migration for their own tables.
 */
package app.database;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.image2.AppContext;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    private static final String NAME = "pianodb.db";

    @SuppressLint("StaticFieldLeak")
    public static DatabaseHelper instance;

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    public DatabaseHelper() {
        // Uses the application context, so the static instance does not hold on to a shorter-lived
        // context.
        super(AppContext.getContext().getApplicationContext(), NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this only when the database file does not exist yet; tables added
        // later need onUpgrade and a higher VERSION.
        UserDao.getInstance().createTable(db);
        ClockDao.getInstance().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        UserDao.getInstance().onUpgrade(db, oldVersion, newVersion);
        ClockDao.getInstance().onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        UserDao.getInstance().onDowngrade(db, oldVersion, newVersion);
        ClockDao.getInstance().onDowngrade(db, oldVersion, newVersion);
    }
}
