/*
 * Resolves resource ids by name and type with Resources.getIdentifier in the host app's package,
 * so the SDK's resources must be merged into that app. Each public method fixes one resource type.
 */
package cn.lm.sdk.util;

import android.content.Context;

/**
 * Looks the LM SDK's resources up by name in the application's package.
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and callers get that
     * 0 unchanged.
     */
    private static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    public static int getAnimId(Context context, String name) {
        return getResId(context, name, "anim");
    }

    public static int getDrawableId(Context context, String name) {
        return getResId(context, name, "drawable");
    }
}
