// Stand-in for YSDK (the app store's sign-in, billing and anti-addiction service), which can't be had here.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The service's entry point. It keeps the listeners it is given and one login record, shows no
 * UI, and records the role, anti-addiction, recharge, activity-result, share and page calls and the
 * crash reports in {@link #getRecordedCalls()}. Test-only calls choose the next login UI's or
 * recharge's outcome and deliver notifications to the registered listeners.
 */
public class YSDKApi {
    private enum LoginUiAnswer { CLOSE, FAIL, KICK_OUT }

    private static UserListener userListener;
    private static BuglyListener buglyListener;
    private static AntiAddictListener antiAddictListener;
    private static AntiRegisterWindowCloseListener windowCloseListener;
    private static IScreenImageCapturer screenCapturer;
    private static UserLoginRet record;
    private static WakeupRet pendingWakeup;
    private static LoginUiAnswer nextLoginUi;
    private static ePlatform nextLoginPlatform;
    private static boolean nextRechargePaid;
    private static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public static void init() {
    }

    public static void start() {
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        windowCloseListener = listener;
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        screenCapturer = capturer;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    /**
     * Signs in on the platform the test chose, else on the config's first; a platform the config
     * does not offer closes the UI. The test may instead choose that the UI is closed, fails, or
     * signs in and is kicked out.
     */
    public static void loginWithUi(YsdkLoginConfig config, Activity activity, IYsdkLoginCallback callback) {
        List<ePlatform> platforms = Arrays.asList(config.getLoginPlatforms());
        LoginUiAnswer answer = nextLoginUi;
        ePlatform platform = nextLoginPlatform != null ? nextLoginPlatform
                : platforms.isEmpty() ? ePlatform.None : platforms.get(0);
        nextLoginUi = null;
        nextLoginPlatform = null;
        if (answer == LoginUiAnswer.CLOSE || !platforms.contains(platform)) {
            callback.onYsdkLoginUiClose(failure("login ui closed"));
            return;
        }
        if (answer == LoginUiAnswer.FAIL) {
            callback.onYsdkLoginFail(failure("login failed"));
            return;
        }
        signIn(platform);
        if (answer == LoginUiAnswer.KICK_OUT) {
            callback.onYsdkLoginKickOut(copyRecord(new UserLoginRet()));
            return;
        }
        callback.onYsdkLoginSuccess(copyRecord(new UserLoginRet()), new IYsdkLoginController() {
            @Override
            public void onGameLoginSuccess() {
                // No login UI is shown, so there is none to close.
            }
        });
    }

    /** Signs in on the platform and tells the user listener. */
    public static void login(ePlatform platform) {
        signIn(platform);
        if (userListener != null) {
            userListener.OnLoginNotify(copyRecord(new UserLoginRet()));
        }
    }

    /** Fills ret with the login record and returns its platform (0 and flag 3100 when signed out). */
    public static int getLoginRecord(UserLoginRet ret) {
        return copyRecord(ret).platform;
    }

    public static void logout() {
        record = null;
    }

    /**
     * Answers the account choice after a wake-up: true takes the woken platform's account (and tells
     * the user listener), false keeps the local one. Returns whether an account is signed in after.
     */
    public static boolean switchUser(boolean useWakeupAccount) {
        WakeupRet wakeup = pendingWakeup;
        pendingWakeup = null;
        if (!useWakeupAccount) {
            return record != null;
        }
        ePlatform platform = wakeup == null ? ePlatform.None : ePlatform.getEnum(wakeup.platform);
        if (platform == ePlatform.None) {
            return false;
        }
        login(platform);
        return true;
    }

    /** Answers unpaid (payState 1), or paid when the test's own call set the next answer paid. */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExtInfo, PayListener listener) {
        calls.add("recharge " + zoneId + "," + saveValue + "," + ysdkExtInfo);
        PayRet ret = new PayRet();
        ret.extendInfo = ysdkExtInfo;
        if (record == null) {
            ret.ret = 1;
            ret.flag = 3100;
            ret.msg = "not logged in";
        } else {
            boolean paid = nextRechargePaid;
            nextRechargePaid = false;
            ret.payChannel = record.platform;
            ret.payState = paid ? 0 : 1;
            ret.provideState = paid ? 0 : 1;
            ret.realSaveNum = paid ? Integer.parseInt(saveValue) : 0;
            ret.msg = paid ? "paid" : "not paid";
        }
        listener.OnPayNotify(ret);
    }

    public static void reportGameRoleInfo(String zoneId, String zoneName, String roleId, String roleName,
                                          long roleCreateTime, long roleLevel, long roleLevelUpTime, Map<String, String> ext) {
        calls.add("reportGameRoleInfo " + zoneId + "," + zoneName + "," + roleId + "," + roleName + ","
                + roleCreateTime + "," + roleLevel + "," + roleLevelUpTime);
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long executeTime) {
        calls.add("reportAntiAddictExecute type=" + ret.type + " modal=" + ret.modal);
    }

    public static void setAntiAddictGameStart() {
        calls.add("setAntiAddictGameStart");
    }

    public static void setAntiAddictGameEnd() {
        calls.add("setAntiAddictGameEnd");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode + "," + resultCode);
    }

    private static void signIn(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform.val();
        ret.open_id = newId();
        ret.pf = "ysdk_" + platform.name().toLowerCase();
        ret.pf_key = newId();
        ret.msg = "ok";
        ret.setTokens(newId(), newId(), newId());
        record = ret;
    }

    private static UserLoginRet copyRecord(UserLoginRet to) {
        UserLoginRet from = record;
        if (from == null) {
            from = new UserLoginRet();
            from.ret = 1;
            from.flag = 3100;
            from.msg = "not logged in";
        }
        to.ret = from.ret;
        to.flag = from.flag;
        to.msg = from.msg;
        to.platform = from.platform;
        to.open_id = from.open_id;
        to.pf = from.pf;
        to.pf_key = from.pf_key;
        to.setTokens(from.getAccessToken(), from.getPayToken(), from.getRefreshToken());
        return to;
    }

    private static UserLoginRet failure(String msg) {
        UserLoginRet ret = new UserLoginRet();
        ret.ret = 1;
        ret.flag = -1;
        ret.msg = msg;
        return ret;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    // ---- Test-only calls: what the real service's UI, billing and notifications would decide. ----

    /** The recorded calls made so far, oldest first. */
    public static List<String> getRecordedCalls() {
        return calls;
    }

    /** The next loginWithUi is closed by the player instead of signing in. */
    public static void setNextLoginUiClosed() {
        nextLoginUi = LoginUiAnswer.CLOSE;
    }

    /** The next loginWithUi fails. */
    public static void setNextLoginUiFailed() {
        nextLoginUi = LoginUiAnswer.FAIL;
    }

    /** The next loginWithUi signs in and is then kicked out; the UI opened after that answers as usual. */
    public static void setNextLoginUiKickedOut() {
        nextLoginUi = LoginUiAnswer.KICK_OUT;
    }

    /** The next loginWithUi signs in on this platform (QQ or WX), as the player picks it. */
    public static void setNextLoginUiPlatform(ePlatform platform) {
        nextLoginPlatform = platform;
    }

    /** The next recharge is answered paid. */
    public static void setNextRechargePaid() {
        nextRechargePaid = true;
    }

    /** What the game's screen capturer returns, as the service would ask it. */
    public static Bitmap captureScreen() {
        return screenCapturer == null ? null : screenCapturer.caputureImage();
    }

    public static void deliverLoginLimitNotify(AntiAddictRet ret) {
        antiAddictListener.onLoginLimitNotify(ret);
    }

    public static void deliverTimeLimitNotify(AntiAddictRet ret) {
        antiAddictListener.onTimeLimitNotify(ret);
    }

    public static void deliverLoginNotify(UserLoginRet ret) {
        userListener.OnLoginNotify(ret);
    }

    /** Delivers a wake-up; its platform's account is what switchUser(true) then signs in. */
    public static void deliverWakeupNotify(WakeupRet ret) {
        pendingWakeup = ret;
        userListener.OnWakeupNotify(ret);
    }

    public static void deliverRelationNotify(UserRelationRet ret) {
        userListener.OnRelationNotify(ret);
    }

    /** The player closes the real-name registration window. */
    public static void deliverWindowClose() {
        windowCloseListener.onWindowClose();
    }

    /** A crash report: asks the Bugly listener for its extra message and data, and records both. */
    public static void deliverCrashReport() {
        String message = buglyListener.OnCrashExtMessageNotify();
        byte[] data = buglyListener.OnCrashExtDataNotify();
        calls.add("crashReport " + message + " (" + (data == null ? 0 : data.length) + " bytes of data)");
    }
}
