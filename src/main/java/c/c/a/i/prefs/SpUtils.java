/*
 * Keeps one SpUtils per SharedPreferences file name and reads and writes typed values there.
 * getInstance maps a blank name to a default file and opens each file once, and the put methods
 * choose between a blocking commit and a background apply.
 */
package c.c.a.i.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import app.image2.AppContext;

@SuppressLint({"ApplySharedPref"})
public final class SpUtils {
    // Keyed by the resolved file name, so repeated lookups share one SharedPreferences handle.
    public static SimpleArrayMap<String, SpUtils> INSTANCES = new SimpleArrayMap<>();
    public SharedPreferences prefs;

    public static SpUtils getDefault() {
        return getInstance("");
    }

    public static SpUtils getInstance(String name) {
        String fileName;
        // Null, empty and all-whitespace names all resolve to "spUtils", so getDefault(),
        // getInstance(null) and getInstance(" ") return the same instance.
        if (isBlank(name)) {
            fileName = "spUtils";
        } else {
            fileName = name;
        }
        SpUtils spUtils = INSTANCES.get(fileName);
        if (spUtils == null) {
            spUtils = new SpUtils(fileName);
            INSTANCES.put(fileName, spUtils);
        }
        return spUtils;
    }

    public SpUtils(String fileName) {
        // Opens the file in private mode; calling this constructor directly skips the INSTANCES
        // cache.
        this.prefs = AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public int getInt(@NonNull String key, int defaultValue) {
        return this.prefs.getInt(key, defaultValue);
    }

    public String getString(@NonNull String key) {
        // A missing key yields an empty string rather than null.
        return getStringOr(key, "");
    }

    public String getStringOr(@NonNull String key, @NonNull String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public void putInt(@NonNull String key, int value) {
        putIntSync(key, value, false);
    }

    // With commit true the write reaches the file before this returns. Otherwise apply updates the
    // in-memory values at once and writes the file in the background, which is the path the plain
    // put methods always use.
    public void putIntSync(@NonNull String key, int value, boolean commit) {
        if (commit) {
            this.prefs.edit().putInt(key, value).commit();
        } else {
            this.prefs.edit().putInt(key, value).apply();
        }
    }

    public void putString(@NonNull String key, @NonNull String value) {
        putStringSync(key, value, false);
    }

    public void putStringSync(@NonNull String key, @NonNull String value, boolean commit) {
        if (commit) {
            this.prefs.edit().putString(key, value).commit();
        } else {
            this.prefs.edit().putString(key, value).apply();
        }
    }

    public void putBoolean(@NonNull String key, boolean value) {
        putBooleanSync(key, value, false);
    }

    public void putBooleanSync(@NonNull String key, boolean value, boolean commit) {
        if (commit) {
            this.prefs.edit().putBoolean(key, value).commit();
        } else {
            this.prefs.edit().putBoolean(key, value).apply();
        }
    }

    // Returns true for null, an empty string or one made only of whitespace; " a" returns false
    // once the loop reaches index 1.
    public static boolean isBlank(String text) {
        if (text == null) {
            return true;
        }
        int length = text.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
