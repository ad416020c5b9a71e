// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.shell.framework;

import android.content.Context;

/** YSDK's framework holder: m() is the single instance, q() the application's context. */
public class h {
    private static h instance;

    public static h m() {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    /** The running application, as Android's ActivityThread knows it. */
    public Context q() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
