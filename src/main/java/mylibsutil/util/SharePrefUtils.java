/*
 * Static access to one app-private preferences file shared by every caller; each put makes its own
 * editor and calls apply(), which updates the in-memory values at once and writes to disk in the
 * background.
 */
package mylibsutil.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, one private SharedPreferences file. Before init reads give the
 * default and writes are dropped.
 */
public class SharePrefUtils {
    private static final String NAME = "mylibsutil_prefs";
    private static SharedPreferences prefs;

    /**
     * A later call swaps the handle, and the same name opens the same file, so values already
     * stored carry over.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }

    public static void putString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs == null ? def : prefs.getInt(key, def);
    }

    public static void putInt(String key, int value) {
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }
}
