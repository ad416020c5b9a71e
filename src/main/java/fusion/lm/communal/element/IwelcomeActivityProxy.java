/*
 * Lets a channel supply lifecycle hooks for the game's welcome activity. getProxy returns an
 * object whose methods mirror the activity's callbacks, each taking the activity plus that
 * callback's own arguments.
 */
package fusion.lm.communal.element;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import fusion.lm.means.callback.ICommonCallBack;

/**
 * A channel that gives the game's welcome activity lifecycle hooks.
 */
public interface IwelcomeActivityProxy {
    IwelcomeActivityLifeCycle getProxy();

    interface IwelcomeActivityLifeCycle {
        void welcomeActivityOnWindowFocusChanged(Activity activity, boolean hasFocus);

        /**
         * Unlike the other hooks, this one also takes an ICommonCallBack for the channel to report
         * back through.
         */
        void welcomeActivityOnCreate(Activity activity, ICommonCallBack iCommonCallBack);

        void welcomeActivityOnConfigurationChanged(Activity activity, Configuration newConfig);

        void welcomeActivityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        /**
         * Receives the arguments of the activity's permission-result callback as they are.
         */
        void welcomeActivityOnRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

        void welcomeActivityOnResume(Activity activity);

        void welcomeActivityOnStop(Activity activity);

        void welcomeActivityOnStart(Activity activity);

        void welcomeActivityOnPause(Activity activity);

        void welcomeActivityOnRestart(Activity activity);

        void welcomeActivityOnDestroy(Activity activity);

        void welcomeActivityOnNewIntent(Activity activity, Intent intent);

        void onBackPressed(Activity activity);
    }
}
