package c.c.a.i.prefs;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;

import app.image2.AppContext;

/**
 * Lint is silenced because the Sync variants call commit() on purpose.
 */
@SuppressLint({"ApplySharedPref"})
public final class SpUtils {
    public static SimpleArrayMap<String, SpUtils> INSTANCES = new SimpleArrayMap<>();
    public SharedPreferences prefs;

    public static SpUtils getDefault() {
        return getInstance("");
    }

    // Null or whitespace-only names fall back to "spUtils", so getDefault() and blank names share
    // one cached instance for that file name.
    public static SpUtils getInstance(String str) {
        String str2;
        if (isBlank(str)) {
            str2 = "spUtils";
        } else {
            str2 = str;
        }
        SpUtils spUtils = (SpUtils) INSTANCES.get(str2);
        if (spUtils == null) {
            spUtils = new SpUtils(str2);
            INSTANCES.put(str2, spUtils);
        }
        return spUtils;
    }

    public SpUtils(String str) {
        // Mode 0 is MODE_PRIVATE.
        this.prefs = AppContext.getContext().getSharedPreferences(str, 0);
    }

    public boolean getBoolean(@NonNull String str, boolean z) {
        return this.prefs.getBoolean(str, z);
    }

    public int getInt(@NonNull String str, int i) {
        return this.prefs.getInt(str, i);
    }

    // A missing key returns an empty string.
    public String getString(@NonNull String str) {
        return getStringOr(str, "");
    }

    public String getStringOr(@NonNull String str, @NonNull String str2) {
        return this.prefs.getString(str, str2);
    }

    public void putInt(@NonNull String str, int i) {
        putIntSync(str, i, false);
    }

    // True commits and blocks until the write reaches disk; false applies, updating memory at once
    // and writing in the background.
    public void putIntSync(@NonNull String str, int i, boolean z) {
        if (z) {
            this.prefs.edit().putInt(str, i).commit();
        } else {
            this.prefs.edit().putInt(str, i).apply();
        }
    }

    public void putString(@NonNull String str, @NonNull String str2) {
        putStringSync(str, str2, false);
    }

    public void putStringSync(@NonNull String str, @NonNull String str2, boolean z) {
        if (z) {
            this.prefs.edit().putString(str, str2).commit();
        } else {
            this.prefs.edit().putString(str, str2).apply();
        }
    }

    public void putBoolean(@NonNull String str, boolean z) {
        putBooleanSync(str, z, false);
    }

    public void putBooleanSync(@NonNull String str, boolean z, boolean z2) {
        if (z2) {
            this.prefs.edit().putBoolean(str, z).commit();
        } else {
            this.prefs.edit().putBoolean(str, z).apply();
        }
    }

    // Returns true for null, empty or whitespace-only strings.
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
