/*
 * Implements the welcome-activity lifecycle hooks for this channel, with every hook left empty, so
 * the welcome screen's lifecycle events cause no channel-specific work.
 */
package fusion.sdk.channel.yingyongbao;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import fusion.lm.communal.element.IwelcomeActivityProxy;
import fusion.lm.means.callback.ICommonCallBack;

public class WelcomeActivityLifeCycle implements IwelcomeActivityProxy.IwelcomeActivityLifeCycle {
    private static Activity splashActivity;

    @Override
    public void welcomeActivityOnWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void welcomeActivityOnCreate(Activity activity, ICommonCallBack iCommonCallBack) {

    }

    @Override
    public void welcomeActivityOnConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void welcomeActivityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void welcomeActivityOnRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void welcomeActivityOnResume(Activity activity) {

    }

    @Override
    public void welcomeActivityOnStop(Activity activity) {

    }

    @Override
    public void welcomeActivityOnStart(Activity activity) {

    }

    @Override
    public void welcomeActivityOnPause(Activity activity) {

    }

    @Override
    public void welcomeActivityOnRestart(Activity activity) {

    }

    @Override
    public void welcomeActivityOnDestroy(Activity activity) {

    }

    @Override
    public void welcomeActivityOnNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

}
