/*
 * Decides whether a popup may be shown again by keeping the last display time and a show interval
 * in private SharedPreferences. The interval is copied into a static field when the manager is
 * built and again in updateDisplayTime. A value stored by setSevenDays therefore only takes effect
 * after one of those reads. shouldShowDialog compares the time since the last display with that
 * cached interval.
 */
package com.dalrevex.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class DailyPopupManager {
    private static final String PREFS_NAME = "popup_cache";
    private static final String KEY_SHOW_INTERVAL = "user_popup_cache";
    private static final String KEY_DISPLAY_TIME = "display_time";
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;
    private static final long SEVEN_DAYS_MS = 24 * 60 * 60 * 7 * 1000L;
    /**
     * Static, so every instance shares it, and the most recent constructor or updateDisplayTime
     * call decides its value.
     */
    private static long showIntervalMs = ONE_DAY_MS;
    private SharedPreferences prefs;

    public DailyPopupManager(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        showIntervalMs = prefs.getLong(KEY_SHOW_INTERVAL,ONE_DAY_MS);
    }

    public void setSevenDays() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_SHOW_INTERVAL, SEVEN_DAYS_MS);
        editor.apply();
    }
    private long getLastDisplayTime() {
        return prefs.getLong(KEY_DISPLAY_TIME, 0);
    }
    public void updateDisplayTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(KEY_DISPLAY_TIME, System.currentTimeMillis());
        editor.apply();
        // Re-read after apply, because apply updates the in-memory preferences at once, so an
        // interval saved by setSevenDays is picked up here.
        showIntervalMs = prefs.getLong(KEY_SHOW_INTERVAL, ONE_DAY_MS);
    }
    public void clearDisplayTime() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_DISPLAY_TIME);
        editor.apply();
    }

    public boolean shouldShowDialog() {
        long lastDisplayTime = getLastDisplayTime();
        Log.d("onDismiss", "shouldShowDialog: " + lastDisplayTime);
        Log.d("onDismiss", "shouldShowDialog: " + showIntervalMs);
        // Zero is the default when no time is stored, as on first run or after clearDisplayTime,
        // so the dialog shows.
        if (lastDisplayTime == 0) {
            return true;
        }
        long currentTime = System.currentTimeMillis();
        // Strictly greater: with a one-day interval, a display 86,400,000 ms ago gives false and
        // one millisecond later gives true.
        return (currentTime - lastDisplayTime) > showIntervalMs;
    }
}
