/*
 * Persists UserEntity records in table_user through the shared DatabaseHelper, converting with
 * toContentValues and readFromCursor. save matches rows on the entity's id column, not on the
 * autoincrement _id. Every save stamps recent_access_time with the current time, so queryRecent
 * returns the user saved most recently. Methods are synchronized, each runs in its own
 * transaction, and exceptions are printed rather than thrown.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.zenrevik.applibrary.bean.UserEntity;

public class UserDao {

    /**
     * Created lazily by the synchronized getInstance.
     */
    public static UserDao instance;

    public DatabaseHelper dbHelper = null;

    public static synchronized UserDao getInstance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    public UserDao() {
        dbHelper = DatabaseHelper.getInstance();
    }

    /**
     * SQLite gives the LONG column numeric affinity, so the millisecond timestamps sort
     * numerically.
     */
    public void createTable(SQLiteDatabase db) {
        String execSql = "CREATE TABLE IF NOT EXISTS table_user (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "id INT NOT NULL,"
                + "session varchar(100) NOT NULL,"
                + "mobile varchar(20),"
                + "nick_name varchar(100),"
                + "icon varchar(100),"
                + "school_age INT,"
                + "gold INT,"
                + "level INT,"
                + "status INT,"
                + "type INT,"
                + "age INT,"
                + "college varchar(100),"
                + "company varchar(100),"
                + "is_student INT,"
                + "recent_access_time LONG"
                + ");";

        db.execSQL(execSql);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public final ContentValues toContentValues(UserEntity entity) {
        ContentValues values = new ContentValues();
        // The entity's sid goes into session, which is NOT NULL, so a null sid makes the write
        // fail.
        values.put("session", entity.sid);
        // _id is never set here; id is the key that save matches on.
        values.put("id", entity.id);
        values.put("age", entity.age);
        values.put("college", entity.college);
        values.put("company", entity.company);
        values.put("gold", entity.gold);
        values.put("icon", entity.icon);
        values.put("level", entity.level);
        values.put("mobile", entity.mobile);
        values.put("nick_name", entity.nickname);
        values.put("school_age", entity.schoolAge);
        values.put("status", entity.status);
        values.put("type", entity.type);
        values.put("is_student", entity.isStudent ? 1 : 0);
        // The time is taken at conversion, so every save, whether insert or update, makes this
        // user the most recent.
        values.put("recent_access_time", System.currentTimeMillis());

        return values;
    }

    public final UserEntity readFromCursor(Cursor cursor) {
        UserEntity entity = new UserEntity();

        entity.sid = CursorUtils.getString(cursor, "session");
        // CursorUtils yields -1 for an int column missing from the cursor; recent_access_time is
        // not read back into the entity.
        entity.id = CursorUtils.getInt(cursor, "id");
        entity.age = CursorUtils.getInt(cursor, "age");
        entity.college = CursorUtils.getString(cursor, "college");
        entity.company = CursorUtils.getString(cursor, "company");
        entity.gold = CursorUtils.getInt(cursor, "gold");
        entity.icon = CursorUtils.getString(cursor, "icon");
        entity.level = CursorUtils.getInt(cursor, "level");
        entity.mobile = CursorUtils.getString(cursor, "mobile");
        entity.nickname = CursorUtils.getString(cursor, "nick_name");
        entity.schoolAge = CursorUtils.getInt(cursor, "school_age");
        entity.status = CursorUtils.getInt(cursor, "status");
        entity.type = CursorUtils.getInt(cursor, "type");
        // Only a stored 1 maps to true.
        entity.isStudent = CursorUtils.getInt(cursor, "is_student") == 1;

        return entity;
    }

    /**
     * Example: for id 42 with an existing row, every row whose id is 42 is updated. Otherwise a
     * new row is inserted. Because save inserts only when no row matches, save alone never creates
     * two rows with the same id.
     */
    public final synchronized void save(UserEntity entity) {
        if (entity == null) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = null;
        try {
            cursor = db.query("table_user", null, "id = ?", new String[]{String.valueOf(entity.id)}, null, null, null);
            ContentValues values = toContentValues(entity);
            if (cursor != null && cursor.getCount() >= 1) {
                db.update("table_user", values, "id = ?", new String[]{String.valueOf(entity.id)});
            } else {
                db.insert("table_user", null, values);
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
     * Returns the first row by descending recent_access_time, or null when the table is empty or
     * the read throws.
     */
    public final synchronized UserEntity queryRecent() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.beginTransaction();

        Cursor cursor = null;
        UserEntity entity = null;
        try {
            cursor = db.query("table_user", null, null, null, null, null, "recent_access_time DESC");
            if (cursor == null || cursor.getCount() < 1) {
                // The early return still runs finally, which closes the cursor and ends the
                // transaction without committing it.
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
}
