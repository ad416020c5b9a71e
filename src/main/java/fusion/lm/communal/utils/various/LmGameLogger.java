/*
 * Logs through android.util.Log. d, i and w print only after init(true), while e and Ex always
 * print. The one-argument forms use the tag LmGameLogger.
 */
package fusion.lm.communal.utils.various;

import android.util.Log;

/**
 * The fusion SDK's logger: android.util.Log under one tag, silenced for d/i/w until init(true).
 */
public class LmGameLogger {
    private static final String TAG = "LmGameLogger";
    private static boolean debug = false;

    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (debug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (debug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (debug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void Ex(String tag, Throwable e) {
        // Logs the exception's message, with a null message written as the text "null", together
        // with its stack trace.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
