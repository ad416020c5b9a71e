// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.shell;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.ysdk.shell.framework.h;

/** Looks resources up by name in the application's package: d drawable, e id, f layout. */
public class c9 {
    public static int d(String name) {
        return find(name, "drawable");
    }

    public static int e(String name) {
        return find(name, "id");
    }

    public static int f(String name) {
        return find(name, "layout");
    }

    private static int find(String name, String type) {
        Context context = h.m().q();
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            throw new Resources.NotFoundException(type + " " + name);
        }
        return id;
    }
}
