/*
 * Sends the game's calls to one channel object, which is built by reflection from the class name
 * that ManifestUtil.getMetaString returns for fusion_lm_userimp. The application hooks must run
 * first. Either onApplicationAttachBaseContextInApplication or onApplicationCreate creates the
 * channel. onApplicationCreate also sets up resources, the check database, the stored params, the
 * started-activity counter and the plugin manager. Game calls then go straight to the channel with
 * no null check. Lifecycle hooks reach the channel only when it implements Appication or
 * ActivityCallback, so a channel that is missing or failed to build makes every hook a silent
 * no-op.
 */
package fusion.lm.means.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import cn.lm.sdk.util.plugin.PluginManager;

import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.sql.JGCheckDbHelper;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.ResUtils;
import fusion.lm.means.callback.ActivityCallBacks;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.callback.Appication;
import fusion.lm.means.callback.DialogMsgCallback;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.module.CommonInterface;

/**
 * The fusion SDK's entry for the game: creates the channel named by the setting
 * fusion_lm_userimp at application start and forwards every game call and lifecycle hook to it.
 */
public class FusionCommonSdk {
    private static final String TAG = "FusionCommonSdk";
    /**
     * Set lazily by getInstance and reused for every later call.
     */
    private static FusionCommonSdk instance;

    /**
     * Null until createChannel succeeds, and it stays null if the class name is missing or the
     * class cannot be built.
     */
    private CommonInterface channel;

    public static FusionCommonSdk getInstance() {
        if (instance == null) {
            synchronized (FusionCommonSdk.class) {
                // The second test inside the lock means that when two threads both pass the outer
                // test, only the first one creates the instance.
                if (instance == null) {
                    instance = new FusionCommonSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the channel once, from the class name in the setting fusion_lm_userimp.
     */
    private void createChannel(Context context) {
        // Returns early so creation happens at most once. Both application hooks call this method,
        // and the second call keeps the channel made by the first.
        if (channel != null) {
            return;
        }
        String className = ManifestUtil.getMetaString(context, "fusion_lm_userimp");
        try {
            // The named class needs an accessible no-argument constructor and must implement
            // CommonInterface. A null name, a missing class, an inaccessible constructor or a
            // failed cast all throw, and the catch below handles them.
            channel = (CommonInterface) Class.forName(className).getDeclaredConstructor().newInstance();
            LmGameLogger.d(TAG, "渠道: " + className);
        } catch (Exception e) {
            // The failure is only logged. The channel stays null, so later hooks are skipped and
            // game calls throw.
            LmGameLogger.e(TAG, "渠道创建失败: " + className);
            LmGameLogger.Ex(TAG, e);
        }
    }

    // ---------------- Application hooks ----------------

    public void onApplicationAttachBaseContextInApplication(Application application, Context base) {
        // Creating the channel here makes it exist before onCreate, so a channel that implements
        // Appication gets this earliest hook.
        createChannel(base);
        if (channel instanceof Appication) {
            ((Appication) channel).onAttachBaseContext(application, base);
        }
    }

    public void onApplicationCreate(Application application) {
        // These helpers run before createChannel and before the channel's onCreate, so they are
        // already set up when the channel's onCreate runs.
        ResUtils.getInstance().init(application);
        JGCheckDbHelper.getInstance(application);
        PolymerParams.getInstance().load(application);
        createChannel(application);
        if (channel instanceof Appication) {
            ((Appication) channel).onCreate(application);
        }
        // From here on ActivityCallBacks counts activity starts and stops, and getIsBackGround
        // reads that count.
        application.registerActivityLifecycleCallbacks(new ActivityCallBacks());
        // The plugin manager is set up last, after the channel's own onCreate has returned.
        PluginManager.getInstance().initApplication(application);
    }

    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        // instanceof is false for null, so this hook does nothing when there is no channel.
        if (channel instanceof Appication) {
            ((Appication) channel).onConfigurationChanged(application, newConfig);
        }
    }

    public void onApplicationTerminate(Application application) {
        if (channel instanceof Appication) {
            ((Appication) channel).onTerminate(application);
        }
    }

    // ---------------- game calls ----------------

    public void FusionInit(Activity activity, FusionsdkListener listener) {
        // There is no null check here. If createChannel failed or the application hooks never ran,
        // this call and every game call below throw NullPointerException.
        channel.initModule(activity, listener);
    }

    public void FusionLogin(Activity activity) {
        channel.login(activity);
    }

    public void FusionLogout(Activity activity, boolean isRestartActivity) {
        channel.logout(activity, isRestartActivity);
    }

    public void FusionExit(Activity activity) {
        channel.exit(activity);
    }

    public void FusionSubmitData(Activity activity, FusionUserExtraData userExtraData) {
        channel.submitData(activity, userExtraData);
    }

    public void FusionPay(Activity activity, FusionPayParams payParams) {
        channel.pay(activity, payParams);
    }

    public void FusionShowVip(Activity activity, FusionUserExtraData userExtraData, ShowVipCallback callback) {
        channel.fusionShowVip(activity, userExtraData, callback);
    }

    public void FusionGetLike(Activity activity, FusionUserExtraData userExtraData, GetLikeCallback callback) {
        channel.fusionGetLike(activity, userExtraData, callback);
    }

    public void FusionCheckShowQuestionnaire(Activity activity, FusionUserExtraData userExtraData, ShowQuestionCallback callback) {
        channel.fusionCheckShowQuestionnaire(activity, userExtraData, callback);
    }

    public void FusionDialog(Activity activity, FusionUserExtraData userExtraData, DialogMsgCallback callback, String des) {
        channel.fusionDialog(activity, userExtraData, callback, des);
    }

    public void FusionQuestionnaire(Activity activity, FusionQuestionnaire fusionQuestionnaire) {
        channel.fusionQuestionnaire(activity, fusionQuestionnaire);
    }

    /**
     * Returns whatever name the channel reports, and it follows the same null rule as the game
     * calls.
     */
    public String getChannelName() {
        return channel.getChannelName();
    }

    // ---------------- activity hooks ----------------

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The same instanceof guard protects every activity hook below: a null channel, or one
        // that does not implement ActivityCallback, makes the hook a no-op.
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onBackPressed(Activity activity) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onConfigurationChanged(activity, newConfig);
        }
    }

    public void onStart(Activity activity) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onResume(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onNewIntent(activity, intent);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onStop(Activity activity) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onRestart(activity);
        }
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onWindowFocusChanged(activity, hasFocus);
        }
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onSaveInstanceState(activity, outState);
        }
    }

    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (channel instanceof ActivityCallback) {
            ((ActivityCallback) channel).onRestoreInstanceState(activity, savedInstanceState);
        }
    }
}
