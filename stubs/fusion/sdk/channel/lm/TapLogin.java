// Stand-in for the optional TapTap sign-in module, which AccountThirdlyLogin loads by class name
// (".TapLogin") when the fusion_lm_userimp setting names a TapTap channel.
package fusion.sdk.channel.lm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import fusion.lm.channel.AccountLogin;
import fusion.lm.means.callback.CommonCallback;
import fusion.lm.means.callback.TipsCallback;

import java.util.HashMap;
import java.util.UUID;

/**
 * Signing in gives this device's TapTap account (made on its first sign-in) a new token and caches
 * both; quickLogin reports the cached account and fails while none is cached; logout forgets the token.
 */
public class TapLogin implements AccountLogin {
    private static final String TAG = "TapLogin";

    private static SharedPreferences cache(Context context) {
        return context.getSharedPreferences("tap_login_stand_in", Context.MODE_PRIVATE);
    }

    private static HashMap<String, String> account(SharedPreferences cache) {
        HashMap<String, String> map = new HashMap<>();
        map.put("open_id", cache.getString("open_id", null));
        map.put("access_token", cache.getString("access_token", null));
        return map;
    }

    @Override
    public void init(Activity activity) {
        Log.d(TAG, "init " + activity.getPackageName());
    }

    @Override
    public void taptapLogin(Activity activity, CommonCallback callback) {
        SharedPreferences cache = cache(activity);
        String openId = cache.getString("open_id", UUID.randomUUID().toString().replace("-", ""));
        cache.edit().putString("open_id", openId).putString("access_token", UUID.randomUUID().toString()).commit();
        Log.d(TAG, "taptapLogin " + openId);
        callback.onSuccess(0, account(cache));
    }

    @Override
    public void updateCheckVersion(Activity activity, TipsCallback callback) {
        Log.d(TAG, "updateCheckVersion: no newer version");
    }

    @Override
    public void logout(Activity activity) {
        cache(activity).edit().remove("access_token").commit();
        Log.d(TAG, "logout");
    }

    @Override
    public void quickLogin(Context context, CommonCallback callback) {
        SharedPreferences cache = cache(context);
        if (!cache.contains("access_token")) {
            Log.d(TAG, "quickLogin: no cached account");
            callback.onFailed(1, "no cached TapTap account");
            return;
        }
        callback.onSuccess(0, account(cache));
    }
}
