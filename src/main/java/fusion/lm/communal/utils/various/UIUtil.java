/*
 * Runs code on the main thread. runUI goes through an activity's runOnUiThread, and toasts go
 * through a Handler on the main Looper, so they can be requested from any thread.
 */
package fusion.lm.communal.utils.various;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Main-thread helpers: run on the UI thread, and toasts from any thread.
 */
public class UIUtil {
    /**
     * The Handler is bound to the main Looper when the class loads, so posts reach the main thread
     * whichever thread calls.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runUI(Activity activity, Runnable runnable) {
        // runOnUiThread runs the runnable at once when already on the UI thread, and otherwise
        // queues it.
        activity.runOnUiThread(runnable);
    }

    public static void toastOnMain(final Context context, final String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void toastShortOnMain(final Context context, final String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    private static void toast(final Context context, final String msg, final int duration) {
        // A null context is ignored: no toast is shown and no error is raised.
        if (context == null) {
            return;
        }
        // The toast is posted even when the caller is already on the main thread, so it shows
        // after the current main-thread work finishes.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
