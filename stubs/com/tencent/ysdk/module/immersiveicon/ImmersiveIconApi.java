// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.module.immersiveicon;

import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;

/**
 * Opens one of the service's own pages (such as "bbs", the forum). It shows UI, so it works only on
 * the UI thread; the stand-in records each opened page in YSDKApi.getRecordedCalls().
 */
public class ImmersiveIconApi {
    private static ImmersiveIconApi instance;

    public static ImmersiveIconApi getInstance() {
        if (instance == null) {
            instance = new ImmersiveIconApi();
        }
        return instance;
    }

    public void performFeature(String feature) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("YSDK", "performFeature " + feature + " must run on the UI thread");
            return;
        }
        YSDKApi.getRecordedCalls().add("performFeature " + feature);
    }
}
