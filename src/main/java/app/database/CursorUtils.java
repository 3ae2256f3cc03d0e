/*
 * Reads one named column from a cursor's current row; a null cursor yields 0 or an empty string,
 * while a column the cursor lacks yields -1 or null.
 */
package app.database;

import android.database.Cursor;

public class CursorUtils {

    public static int getInt(Cursor cursor, String columnName) {
        if (cursor == null) {
            return 0;
        }

        int ci = cursor.getColumnIndex(columnName);
        if (ci == -1) {
            return -1;
        }

        return cursor.getInt(ci);
    }

    public static String getString(Cursor cursor, String columnName) {
        if (cursor == null) {
            return "";
        }

        int ci = cursor.getColumnIndex(columnName);
        if (ci == -1) {
            return null;
        }

        return cursor.getString(ci);
    }
}
