/*
 * Declares the activity hooks that a channel can receive. FusionCommonSdk forwards a call only
 * when its channel implements this interface, and it passes the activity as the first argument. A
 * channel that does not implement the interface gets none of these calls.
 */
package fusion.lm.means.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * A channel that wants the game activity's lifecycle hooks; FusionCommonSdk hands each one on.
 */
public interface ActivityCallback {
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * The two arrays come from the activity's permission result and are index-matched, so
     * grantResults[i] is the outcome for permissions[i].
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);
}
