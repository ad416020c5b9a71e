// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.libware.file;

import android.util.Log;

/** YSDK's log. */
public class Logger {
    public static void d(String msg) {
        Log.d("YSDK", msg);
    }
}
