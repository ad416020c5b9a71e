package cn.lm.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import cn.lm.sdk.apiAndCallback.ApiClient;
import cn.lm.sdk.ui.fragment.AccountThirdlyLogin;
import cn.lm.sdk.ui.fragment.AutoThirdlyFragment;
import cn.lm.sdk.ui.fragment.IFragmentInterface;

/**
 * Hosts the LM SDK's login screens, opening on the auto-login screen.
 */
public class LoginActivity extends Activity implements IFragmentInterface {
    private static final String TAG = "LoginActivity";
    /** AccountThirdlyLogin adds modules on each init, so its instance is initialised only once. */
    private static AccountThirdlyLogin initialisedLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initialisedLogin != AccountThirdlyLogin.getInstance()) {
            initialisedLogin = AccountThirdlyLogin.getInstance();
            initialisedLogin.init(this);
        }
        if (savedInstanceState == null) {
            jump(AutoThirdlyFragment.class, null);
        }
    }

    /** Shows a new screen of that class with those arguments in place of the current one. */
    @Override
    public void jump(Class<?> fragmentClass, Bundle bundle) {
        Fragment fragment;
        try {
            fragment = (Fragment) fragmentClass.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "jump " + fragmentClass + ": " + e);
            return;
        }
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .replace(Window.ID_ANDROID_CONTENT, fragment)
                .commitAllowingStateLoss();
    }

    /** Records a login/register action (e.g. 1: change account) for ApiClient.sendLoginRegisterLog. */
    public static void recordLog(Activity activity, int type) {
        ApiClient.getInstance(activity).addLoginRegisterLog(type);
    }
}
