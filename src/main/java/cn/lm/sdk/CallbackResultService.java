/*
 * Holds the SDK's shared state in static fields (init result, session, callbacks, flags) and the
 * routines that fill them. Initialisation either posts an init request and saves the raw response
 * to a file, or rebuilds the result from that saved file and shows any init notice. autoLoadUser
 * picks the current account from the local database, falling back to saved user info. Two daemon
 * timers poll the server: red dot state every ten minutes and log uploads every three minutes,
 * with at most one of each running. The service does nothing on creation but log, and onDestroy
 * stops only the logger timer.
 */
package cn.lm.sdk;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import cn.lm.sdk.apiAndCallback.ApiClient;
import cn.lm.sdk.apiAndCallback.ChargeCallback;
import cn.lm.sdk.apiAndCallback.CommonCallBack;
import cn.lm.sdk.apiAndCallback.InitCallback;
import cn.lm.sdk.apiAndCallback.LoginCallback;
import cn.lm.sdk.apiAndCallback.RedDotUpdateCallback;
import cn.lm.sdk.db.UserDataBase;
import cn.lm.sdk.entry.InitNotice;
import cn.lm.sdk.entry.InitResult;
import cn.lm.sdk.entry.RoleData;
import cn.lm.sdk.entry.Session;
import cn.lm.sdk.entry.UserInfo;
import cn.lm.sdk.http.HttpRequestManager;
import cn.lm.sdk.http.ResponseErrorListener;
import cn.lm.sdk.http.ResponseListener;
import cn.lm.sdk.ui.TipsDialog;
import cn.lm.sdk.ui.floatView.FlyingBall;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.FileUtil;
import cn.lm.sdk.util.ToastUitl;
import cn.lm.sdk.util.Utils;

import fusion.lm.communal.utils.various.LmGameLogger;

import java.util.Timer;
import java.util.TimerTask;

public class CallbackResultService extends Service {
    /**
     * Passed as the channel argument of every order status query in MonitorManageCheck.
     */
    public static String channelName;
    /**
     * Filled by either getInitData overload; once non-null, getInitData(Activity) returns it
     * unchanged whatever its code.
     */
    public static InitResult initResult;
    public static LoginCallback loginCallBack;

    public static RoleData roleData;
    public static CommonCallBack commonCallBack;
    /**
     * Receives payment outcomes from MonitorManageCheck: code 0 with a JSON string when an order
     * is paid, code 1 with a message when the first order is not.
     */
    public static ChargeCallback chargeCallBack;

    /**
     * Current account; autoLoadUser only fills it while it is null, so a session already set is
     * never replaced there.
     */
    public static Session mSession;
    public static boolean isAutoPhoneLogin;
    public static boolean isLogin;
    /**
     * Set true only when an init result with code 0 is obtained, and set false when a network init
     * answers with a bad or unparsable result.
     */
    public static boolean isInit;

    public static String QuestUrl = "";

    public static boolean isOpenPush;

    @Override
    public void onCreate() {
        super.onCreate();

        LmGameLogger.d("CallbackResultService onCreate");

    }

    private void startForeground() {
        try {
            String channelId = getPackageName() + ".fusion";
            String channelName = Utils.getAppName(this);
            // Notification channels exist only from API 26, so on older versions no foreground
            // notification is posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
                startForeground(1, builder.build());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returning null means clients can start this service but cannot bind to it.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Passing false leaves any posted notification showing after the service leaves the
        // foreground state.
        stopForeground(false);
        LmGameLogger.d("CallbackResultService onDestroy");
        // The red dot timer is not stopped here and keeps running after the service is destroyed.
        stopLoggerTask();
        super.onDestroy();
    }

    /**
     * Looks for an account only when no session is set: the first session returned by the local
     * database wins; otherwise a session is rebuilt from the saved user info file.
     */
    public static void autoLoadUser(Context context) {
        UserDataBase userLocalDB = UserDataBase.getInstance(context);
        if (mSession == null) {
            Session[] sessions = userLocalDB.getAllSessions();
            if (sessions != null && sessions.length > 0) {
                LmGameLogger.d("sessions==");
                mSession = sessions[0];
            } else {
                UserInfo userInfo = FileUtil.getUserInfo(context);
                LmGameLogger.d("userInfo==userInfo");
                if (userInfo != null) {
                    // The rebuilt session carries only the user name and password read from the
                    // file.
                    mSession = new Session();
                    mSession.userName = userInfo.getUserName();
                    mSession.password = userInfo.getUserPassword();
                    // Hands the rebuilt session to the local database so it sits alongside
                    // sessions loaded there.
                    userLocalDB.update(mSession);
                }
            }
        }else {
            LmGameLogger.d("init no user");
        }
    }


    /**
     * Posts the init request built from appId and key; on code 0 it saves the response, loads a
     * user, marks init done, reports 0 to the caller, then loads the floating ball; otherwise it
     * shows a toast and reports 1.
     */
    protected static void getInitData(boolean isUseNetworkReady, final Activity context, String appId, String key,
                                      final InitCallback initCallBack) {
        HttpRequestManager.getInstance().submitStringHttpRequest(HttpRequestManager.EMETHOD
                .POST, ApiClient.getInstance(context)
                .init(appId, key), null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                initResult = InitResult.parseJson(response);
                if (initResult != null && initResult.getCode() == 0) {
                    // Keeping the raw JSON lets getInitData(Activity) rebuild the same result
                    // later without a network call.
                    FileUtil.saveInitData(context, response);
                    FileUtil.getUserInfo(context);
                    autoLoadUser(context);
                    isInit = true;
                    // 获取token
                    getAutoPhoneLoginToken(context);
                    // The caller hears of success before the floating ball is loaded with the new
                    // result.
                    initCallBack.callback(0, "初始化成功,外部");
                    FlyingBall.getInstance().load(context, initResult);
                } else {
                    isInit = false;
                    // A null parse is shown as a network failure; a parsed result with a non-zero
                    // code shows the server's message instead.
                    ToastUitl.ToastMessage(context, initResult == null ? "网络异常, 初始化失败" : "初始化失败, " + initResult.getMessage());
                    initCallBack.callback(1, "初始化失败");
                }
                LmGameLogger.d("getInitData initResult:" + initResult);
            }

        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(Exception error) {
                // Transport errors report code 1 with the exception message appended to the
                // failure text.
                if (initCallBack != null) {
                    initCallBack.callback(1, "初始化失败" + error.getMessage());
                }
            }
        });
    }

    protected static void downloadFloatImages(Context context) {
    }

    protected static void getAutoPhoneLoginToken(Context context) {
    }

    /**
     * Returns the cached result if one exists; otherwise parses the saved file and returns the
     * result only when its code is 0, else null. A parsed result with another code stays in
     * initResult, so the next call returns it.
     */
    public synchronized static InitResult getInitData(Activity context) {
        if (initResult == null) {
            String initDataString = FileUtil.getInitData(context);
            initResult = InitResult.parseJson(initDataString);
            if (initResult != null && initResult.getCode() == 0) {
                isInit = true;
                // The init notice is shown only on this file-based path, not after the network
                // init.
                showInitNotice(context, initResult.getInitNotice());
                autoLoadUser(context);
                return initResult;
            }
        } else {
            return initResult;
        }
        return null;
    }


    /**
     * Logs the notice with first argument 0, then shows an image dialog when the orientation's
     * image is present, else a text dialog whose confirm follows the URL if one exists.
     */
    private static void showInitNotice(final Activity context, final InitNotice initNotice) {
        if (initNotice == null) {
            return;
        }
        ApiClient.getInstance(context).sendNoticeLog(0, initNotice.getId(), "0");
        String image = "";
        // Portrait uses the portrait image and every other orientation uses the landscape image.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            image = initNotice.getImage();
        } else {
            image = initNotice.getLandImage();
        }
        if (!TextUtils.isEmpty(image)) {
            DialogHelper.showNoticeAdDialog(context, image, initNotice.getUrl(), initNotice.getTitle());
        } else {
            // Without a URL the button only closes the dialog, so no click is logged.
            final boolean hasUrlJump = !TextUtils.isEmpty(initNotice.getUrl());
            String buttonText = hasUrlJump ? "查看详情" : "好的, 我知道了";
            TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoCancel(context, initNotice.getTitle(), initNotice.getContent(), buttonText);
            tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
                @Override
                public void onConfirm() {
                    if (hasUrlJump) {
                        // First argument 1 is sent when the link is followed, versus 0 when the
                        // notice is shown.
                        ApiClient.getInstance(context).sendNoticeLog(1, initNotice.getId(), "0");
                        // URL type "1" opens the link through an ACTION_VIEW intent; any other
                        // value opens it inside CommonWebviewActivity with flag 1.
                        if ("1".equals(initNotice.getUrlType())) {
                            Uri uri = Uri.parse(initNotice.getUrl());
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(it);
                        } else {
                            Intent intent = new Intent(context, CommonWebviewActivity.class);
                            intent.putExtra("webview_url", initNotice.getUrl());
                            intent.putExtra("flag", 1);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * 红点更新
     */
    private static Timer redDotTimer;

    /**
     * Each run asks the server for the red dot state and updates the floating ball only when
     * either flag is true; a response with both false leaves the ball unchanged.
     */
    private static class RedDotTimerTask extends TimerTask {
        private Context mContext;

        public RedDotTimerTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // 轮询服务器，判断是否需要更新红点
            ApiClient.getInstance(mContext).redDotUpdate(mContext, new RedDotUpdateCallback() {
                @Override
                public void onFinish(boolean dot, boolean showHand) {
                    if (dot || showHand) {
                        LmGameLogger.d("检测到红点需要更新");
                        FlyingBall.getInstance().displayRedDot(dot, showHand);
                    }else {
                        LmGameLogger.d("红点无需更新");
                    }
                }
            });
        }
    }

    /**
     * Creates at most one daemon timer: the first poll runs at once, then every 600,000 ms (10 ×
     * 60 × 1000, ten minutes). Calls made while it runs are ignored, including ones with a
     * different context.
     */
    public static void startRedDotTask(Context context) {
        LmGameLogger.d("startRedDotTask");
        if (redDotTimer == null) {
            RedDotTimerTask t = new RedDotTimerTask(context);
            redDotTimer = new Timer(true);
            redDotTimer.schedule(t, 0, 10 * 60 * 1000);
        }
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is cleared and the next start builds a
     * new one.
     */
    public void stopRedDotTask() {
        if (redDotTimer != null) {
            redDotTimer.cancel();
            redDotTimer = null;
        }
    }


    /**
     * 登录注册日志相关
     */
    private static Timer loggerTimer;

    /**
     * Each run sends the floating button, login/registration and menu logs, in that order.
     */
    private static class LoggerTimerTask extends TimerTask {
        private Context mContext;

        public LoggerTimerTask(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            // 发送悬浮按钮日志
            ApiClient.getInstance(mContext).sendFloatViewLog();
            // 发送登录注册日志
            ApiClient.getInstance(mContext).sendLoginRegisterLog();
            // 发送菜单日志
            ApiClient.getInstance(mContext).sendMenuLog();
        }
    }

    /**
     * Same single-timer rule as the red dot task, with a period of 180,000 ms (3 × 60 × 1000,
     * three minutes).
     */
    public static void startLoggerTask(Context context) {
        if (loggerTimer == null) {
            LoggerTimerTask t = new LoggerTimerTask(context);
            loggerTimer = new Timer(true);
            loggerTimer.schedule(t, 0, 3 * 60 * 1000);
        }
    }

    /**
     * Also called from onDestroy; clearing the field lets startLoggerTask create a fresh timer
     * afterwards.
     */
    public void stopLoggerTask() {
        if (loggerTimer != null) {
            loggerTimer.cancel();
            loggerTimer = null;
        }
    }

}
