/*
 * Sends all logging through one static switch shared by every caller, so a setDEBUG call anywhere
 * turns logging on or off for the whole process.
 */
package mylibsutil.util;

import android.util.Log;

/**
 * Log wrapper over android.util.Log. Nothing is logged unless setDEBUG(true) was called.
 */
public class L {
    private static final String TAG = "L";
    private static boolean DEBUG = false;

    public static void setDEBUG(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String tag, String msg) {
        // Joining with an empty string turns a null msg into the text "null".
        if (DEBUG) Log.d(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, "" + msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, "" + msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }
}
