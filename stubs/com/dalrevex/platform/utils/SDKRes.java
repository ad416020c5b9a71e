package com.dalrevex.platform.utils;

import android.content.Context;

/**
 * Stand-in for the game's union platform (which can't be had here): resources looked up by name.
 */
public class SDKRes {
    public static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }
}
