package com.dalrevex.platform.crash;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the game's union platform (which can't be had here): its crash handler. It logs an
 * uncaught exception, then hands it to the handler that was there before.
 */
public class UnionCrashHandler implements Thread.UncaughtExceptionHandler {
    private static UnionCrashHandler instance;
    private Thread.UncaughtExceptionHandler previous;

    public static UnionCrashHandler getInstance() {
        if (instance == null) {
            instance = new UnionCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("UnionCrashHandler", "uncaught exception in " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
