// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.shell;

import android.util.Log;

/** YSDK's internal log: c writes an error line. */
public class s8 {
    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }
}
