/*
 * Shows a short toast, posting it to the main thread when called from any other thread, and skips
 * a null context.
 */
package cn.lm.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast from any thread.
 */
public class ToastUitl {

    public static void ToastMessage(final Context context, final String msg) {
        if (context == null) {
            return;
        }
        // Comparing loopers tells whether the caller is on the main thread; a background thread
        // without a looper gets null here and takes the post branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
