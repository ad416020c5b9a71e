package com.dalrevex.platform.log;

import android.util.Log;

/**
 * Stand-in for the game's union platform (which can't be had here): its logger.
 */
public class UnionLog {
    private static final String TAG = "UnionSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
