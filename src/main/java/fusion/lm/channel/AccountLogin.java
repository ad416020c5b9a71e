package fusion.lm.channel;

import android.app.Activity;
import android.content.Context;

import fusion.lm.means.callback.CommonCallback;
import fusion.lm.means.callback.TipsCallback;

/**
 * A third-party sign-in module, loaded by class name; AccountThirdlyLogin fans its calls out to it.
 */
public interface AccountLogin {
    void init(Activity activity);

    void taptapLogin(Activity activity, CommonCallback callback);

    void updateCheckVersion(Activity activity, TipsCallback callback);

    void logout(Activity activity);

    void quickLogin(Context context, CommonCallback callback);
}
