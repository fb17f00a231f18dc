/*
 * Wraps android.util.Log so every call is gated by one static DEBUG flag, which starts as true;
 * while it is false, nothing is logged. The overloads without a tag use a shared static TAG,
 * "MY_DEBUG_" by default, which setTAG replaces for all later calls. Each message is concatenated
 * onto an empty string, so a null message is logged as the text "null".
 */
package lib.mylibutils;

import android.util.Log;

public class MyLog {
    /**
     * Cờ kiểm soát log in ra
     * <br>
     * - false : <font color=blue><i>Không</i></font> in log.
     * <br>
     * - true : Có in log.
     */
    private static boolean DEBUG = true;

    /**
     * - 0 : TEST
     * <br>
     * - 1 : RELEASE
     */
    public static final int TEST = 0, RELEASE = 1;

    /**
     * Set cờ Debug
     * @param ACTIVE_MODE true : tắt log, false : bật log.
     */
    public static void setDebug(boolean ACTIVE_MODE) {
        // The flag is inverted: setDebug(true) turns logging off, and setDebug(false) turns it on.
        MyLog.DEBUG = !(ACTIVE_MODE);
    }

    public static boolean isDEBUG() {
        return DEBUG;
    }

    private static String TAG = "MY_DEBUG_";

    public static String getTAG() {
        return TAG;
    }

    /**
     * Đặt lại tag debug
     */
    public static void setTAG(String tag) {
        MyLog.TAG = tag;
    }

    public MyLog() {
    }

    public static void d(String tag, String message) {
        if (DEBUG) {
            // The concatenation turns a null message into the text "null" before it reaches Log.
            Log.d(tag, "" + message);
        }
    }

    public static void d(String message) {
        if (DEBUG) {
            Log.d(TAG, "" + message);
        }
    }

    public static void i(String tag, String message) {
        if (DEBUG) {
            Log.i(tag, "" + message);
        }
    }

    public static void i(String message) {
        if (DEBUG) {
            Log.i(TAG, "" + message);
        }
    }

    public static void v(String tag, String message) {
        if (DEBUG) {
            Log.v(tag, "" + message);
        }
    }

    public static void v(String message) {
        if (DEBUG) {
            Log.v(TAG, "" + message);
        }
    }

    public static void w(String tag, String message) {
        if (DEBUG) {
            Log.w(tag, "" + message);
        }

    }

    public static void w(String message) {
        if (DEBUG) {
            Log.w(TAG, "" + message);
        }
    }

    public static void e(String tag, String message) {
        if (DEBUG) {
            Log.e(tag, "" + message);
        }
    }

    public static void e(String message) {
        if (DEBUG) {
            Log.e(TAG, "" + message);
        }
    }
}
