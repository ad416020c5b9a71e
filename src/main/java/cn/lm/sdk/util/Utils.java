package cn.lm.sdk.util;

import android.content.Context;

/**
 * Small helpers about the host application.
 */
public class Utils {

    /**
     * The application's label from its manifest.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
