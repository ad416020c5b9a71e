/*
 * Reads meta-data values from the application's manifest Bundle and converts them to the type
 * asked for. getMeta does the lookup and answers null when the key, the meta-data bundle or the
 * package info is missing. The typed readers then convert numbers, booleans and strings. A missing
 * or unreadable value falls back to null, 0 or the given default.
 */
package fusion.lm.communal.utils.various;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the application's meta-data settings from the manifest. aapt stores a numeric or boolean
 * value as that type, so every reader converts what it finds.
 */
public class ManifestUtil {

    private static Object getMeta(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // info.metaData is null when the manifest declares no meta-data at all.
            return metaData == null ? null : metaData.get(key);
        } catch (Exception e) {
            LmGameLogger.e("ManifestUtil", "meta-data " + key + ": " + e.getMessage());
            return null;
        }
    }

    public static String getMetaString(Context context, String key) {
        Object value = getMeta(context, key);
        // A value stored as a number or boolean comes back as its text; for example, true gives
        // "true".
        return value == null ? null : String.valueOf(value);
    }

    public static int getMetaInt(Context context, String key) {
        // The narrowing cast keeps the low 32 bits, so a value above Integer.MAX_VALUE wraps; for
        // example, 4294967297 gives 1.
        return (int) getMetaLong(context, key);
    }

    public static long getMetaLong(Context context, String key) {
        Object value = getMeta(context, key);
        // A value stored as Integer or Float takes this path. A float is truncated, so 3.9 gives
        // 3.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // String values are trimmed and then parsed, so " 42 " gives 42. An absent value gives
            // 0, and so does non-numeric text such as "12a".
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean getMetaBoolean(Context context, String key, boolean defaultValue) {
        Object value = getMeta(context, key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text gives true only when it equals "true", ignoring case. Any other text gives false,
        // not the default.
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }
}
