/*
 * Stores ClockEntity records in the SQLite table table_clock through the shared DatabaseHelper,
 * converting entities to rows with toContentValues and rows back with readFromCursor.
 * DatabaseHelper calls createTable when it first creates the database. Each query and write method
 * is synchronized on the DAO, opens its own transaction, and prints exceptions instead of throwing
 * them. Queries sort by _id descending, so the row inserted last comes first.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.piano.data.bean.ClockEntity;

import java.util.ArrayList;
import java.util.List;

public class ClockDao {
    /**
     * Created lazily by the synchronized getInstance.
     */
    public static ClockDao instance;

    public DatabaseHelper dbHelper = null;

    public static synchronized ClockDao getInstance() {
        if (instance == null) {
            instance = new ClockDao();
        }
        return instance;
    }

    public ClockDao() {
        dbHelper = DatabaseHelper.getInstance();
    }

    /**
     * Called from DatabaseHelper.onCreate with the database being created; IF NOT EXISTS makes a
     * repeated call harmless.
     */
    public void createTable(SQLiteDatabase db) {
        String execSql = "CREATE TABLE IF NOT EXISTS table_clock (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "clock_date varchar(100) NOT NULL,"
                + "clock_rule INT,"
                + "clock_label varchar(100),"
                + "clock_isOpen INT"
                + ");";

        db.execSQL(execSql);

    }

    /**
     * Empty, so raising DatabaseHelper's version leaves table_clock exactly as it is.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final ContentValues toContentValues(ClockEntity entity) {
        ContentValues values = new ContentValues();

        // An id of 0 marks an entity that was never stored; leaving _id out lets AUTOINCREMENT
        // assign one on insert.
        if (entity.id != 0) {
            values.put("_id", entity.id);
        }
        values.put("clock_date", entity.date);
        values.put("clock_rule", entity.rule);
        values.put("clock_label", entity.label);
        // Stored as 1 or 0; readFromCursor turns only 1 back into true.
        values.put("clock_isOpen", entity.isOpen ? 1 : 0);

        return values;
    }

    public final ClockEntity readFromCursor(Cursor cursor) {
        ClockEntity entity = new ClockEntity();

        // A column missing from the cursor comes back from CursorUtils as -1, so a missing _id
        // reads as -1 and a missing clock_isOpen reads as false.
        entity.id = CursorUtils.getInt(cursor, "_id");
        entity.date = CursorUtils.getString(cursor, "clock_date");
        entity.rule = CursorUtils.getInt(cursor, "clock_rule");
        entity.label = CursorUtils.getString(cursor, "clock_label");
        entity.isOpen = CursorUtils.getInt(cursor, "clock_isOpen") == 1;

        return entity;
    }

    /**
     * Returns false only when at least one row exists. An empty table, or a query that throws,
     * gives true.
     */
    public final synchronized boolean isEmpty() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = null;
        try {
            cursor = db.query("table_clock", null, null, null, null, null, "_id DESC");
            if (cursor != null && cursor.getCount() > 0) {
                db.setTransactionSuccessful();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }

        return true;
    }

    public final synchronized void deleteById(int id) {
        // Id 0 stands for an unsaved entity, so there is nothing to delete.
        if (id == 0) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // id is an int, so the concatenated where clause can only ever contain a number.
            db.delete("table_clock", "_id=" + id, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * This is an upsert by _id. Example: an entity with id 0 matches no row, because AUTOINCREMENT
     * starts at 1, so it is inserted without _id and gets a fresh id. The entity object is not
     * given that new id. An entity with id 5 and no matching row is inserted with _id 5
     * explicitly.
     */
    public final synchronized void save(ClockEntity entity) {
        if (entity == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = null;
        try {
            cursor = db.query("table_clock", null, "_id = ?", new String[]{String.valueOf(entity.id)}, null, null, null);
            ContentValues values = toContentValues(entity);
            if (cursor != null && cursor.getCount() >= 1) {
                db.update("table_clock", values, "_id = ?", new String[]{String.valueOf(entity.id)});
            } else {
                db.insert("table_clock", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }
    }

    /**
     * Returns the row with the highest _id, or null when the table is empty or the read fails.
     */
    public final synchronized ClockEntity queryFirst() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = null;
        ClockEntity entity = null;
        try {
            cursor = db.query("table_clock", null, null, null, null, null, "_id DESC");
            // Returning inside try still runs finally, which closes the cursor and ends the
            // transaction without marking it successful.
            if (cursor == null || cursor.getCount() < 1) {
                return null;
            }

            if (cursor.moveToNext()) {
                entity = readFromCursor(cursor);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            entity = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }

        return entity;
    }

    /**
     * Callers must handle two outcomes: an empty list when there are no rows, and null when an
     * exception is caught.
     */
    public final synchronized List<ClockEntity> queryAll() {
        List<ClockEntity> entities = new ArrayList<>();

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = null;
        try {
            cursor = db.query("table_clock", null, null, null, null, null, "_id DESC");
            if (cursor == null || cursor.getCount() < 1) {
                return entities;
            }

            while (cursor.moveToNext()) {
                entities.add(readFromCursor(cursor));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            entities = null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            db.endTransaction();
        }

        return entities;
    }
}
