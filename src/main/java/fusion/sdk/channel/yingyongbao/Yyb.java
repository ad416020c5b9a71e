/*
 * Connects the polymer channel base class to YSDK for login, payment, sharing, anti-addiction
 * prompts and reporting. initChannel reads the app ids and keys from manifest meta-data and builds
 * the login configuration. It then starts YSDK on the main thread and registers one YsdkCallBack
 * for user, crash, anti-addiction and real-name window events. Logins from loginWithUi or the user
 * listener go through callGetLoginRecord, which queues a token refresh and gives login parameters
 * to the stored loginStateListener. Payment reads the current login record, calls YSDKApi.recharge
 * and, on success, waits five seconds, then notifies the server and checks the order. mActivity is
 * set in initChannel and iloginListener in loginChannel, so those two calls must come before
 * dialogs, sharing or payment.
 */
package fusion.sdk.channel.yingyongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.SdkCenterManger;
import cn.lm.sdk.entry.Session;
import cn.lm.sdk.ui.TipsDialog;
import cn.lm.sdk.util.DialogHelper;
import cn.lm.sdk.util.ResourceUtil;

import com.module.utils.CheckVideoCallback;
import com.module.utils.ShowVideoCallback;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginCallback;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.immersiveicon.ImmersiveIconApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import fusion.lm.channel.ChannelCommonCallback;
import fusion.lm.communal.bean.OrderStatus;
import fusion.lm.communal.bean.ServerLoginResult;
import fusion.lm.communal.element.IwelcomeActivityProxy;
import fusion.lm.communal.primary.PolymerChannelSdk;
import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.primary.listenercallbacks.IverifyListener;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.ui.GwProgressDialog;
import fusion.lm.communal.urlRequest.HttpRequest;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.PermissionHelper;
import fusion.lm.communal.utils.various.ResUtils;
import fusion.lm.communal.utils.various.ThreadManager;
import fusion.lm.communal.utils.various.UIUtil;
import fusion.lm.means.callback.ActivityCallback;
import fusion.lm.means.callback.Appication;
import fusion.lm.means.callback.DialogMsgCallback;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.GallerySubscribeCallback;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ICommonCallBack;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.callback.SubscribeCallback;
import fusion.lm.means.callback.SubscribeHistoryCallback;
import fusion.lm.means.callback.TipsCallback;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the channel SDK, the Application hook, the welcome-activity proxy and the activity
 * lifecycle callback at once. Most lifecycle methods only log or are empty; onActivityResult
 * forwards to YSDK, and onRequestPermissionsResult forwards to PermissionHelper.
 */
public class Yyb extends PolymerChannelSdk implements Appication, IwelcomeActivityProxy, ActivityCallback {
    /**
     * Of these address constants, only the service and privacy pair is put into the login privacy
     * map in initLoginConfig.
     */
    public static final String URL_CHILD_PROTECTION = "https://privacy.qq.com/mb/policy/kids-privacypolicy";
    public static final String URL_PERSONAL_COLLECTION = "https://privacy.qq.com/document/preview/391d74934b4f447487bc4fffbc3e5e5e";
    public static final String URL_THIRD_PARTY_SHARED = "https://privacy.qq.com/document/preview/e7e895203601428fadd149e0fae2e148";
    public static final String URL_YYB_SERVICE = "https://agreement.example/jg_xieyi.html";
    public static final String URL_YYB_PRIVACY = "https://agreement.example/jg_yinsi.html";

    /**
     * Link texts used as keys of the privacy map; each maps to the matching address constant
     * above.
     */
    public static final String TEXT_SERVICE = "《服务协议》";
    public static final String TEXT_PRIVACY = "《隐私协议》";
    public static final String TEXT_CHILD_PROTECTION = "《儿童隐私保护声明》";
    public static final String TEXT_COLLECTION = "《个人信息收集清单》";
    public static final String TEXT_SHARED = "《第三方共享信息清单》";

    /**
     * Assigned in initChannel only after the id and key checks pass. Dialogs, the screenshot, the
     * pay icon and the toasts all read it.
     */
    private Activity mActivity;
    /**
     * Created lazily by showWaitProgress and set back to null by stopWaitProgress, so the next
     * wait shows a freshly built dialog.
     */
    private GwProgressDialog gwProgressDialog;
    /**
     * A single instance is registered with YSDK as the bugly, user, anti-addiction and real-name
     * window listener.
     */
    private YsdkCallBack mYsdkCallBack;
    /**
     * String form of the numeric qq_appid meta value. It is sent as "appid" in the login, order
     * and notify parameters.
     */
    public String qq_appid; //应用宝的AppId
    private String qq_appkey; //应用宝的AppKey;
    private String wx_appid; //微信的AppId
    private String wx_appkey; //微信的AppKey;
    private String tlog;
    /**
     * Read with a default of true, so a manifest without the flag sends "test" instead of "online"
     * in login and pay parameters.
     */
    private boolean is_test; // 该app是否为测试app
    /**
     * A value of 0 is sent as zone "1" both to recharge and in the order parameters; payChannelUrl
     * also rewrites this field from 0 to 1.
     */
    private int zoneid; // 该应用使用应用宝哪个区的支付配置
    /**
     * Bound to the main looper. It delays the order check after a successful recharge.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by loginChannel. Every login result, logout and anti-addiction exit is reported through
     * it, and each use checks for null because YSDK callbacks can arrive before loginChannel has
     * run.
     */
    private loginStateListener iloginListener; //ysdk登陆回调


    private String pf;
    private String pfkey;
    private String saveNum;
    private static int user_action_set_id = 0;
    /**
     * Filled from PolymerParams in onCreate(Application) when a tf_pfname is present; otherwise it
     * keeps the empty default.
     */
    private static String naf_tf_pfname = "";
    private static String app_secret_key = "";
    /**
     * The fields from here to payChannel are overwritten by each payChannelUrl call, which copies
     * them into the notify map.
     */
    private String pay_token;
    private String openkey;
    private String openid;
    /**
     * Set to "qq", "wx" or "phone" by callGetLoginRecord; payChannelUrl reads whatever the last
     * login stored.
     */
    private String login_type = "";
    private YsdkLoginConfig ysdkLoginConfig;
    private String type;
    private String amount;
    private String sdk_type;
    private String order_id; //订单号
    private String payState;
    private String payChannel;
    /**
     * Non-null while the custom login dialog is shown. Only the dismiss listener clears it, and
     * showLoginDialogView refuses to open a second dialog while it is set.
     */
    private AlertDialog loginDialog;
    /**
     * Makes OnLoginNotify ignore the first 3100 flag silently; later 3100 flags show a toast and
     * report a failure.
     */
    private boolean firstEntry = true; //是否第一次进入游戏
    //是否点击了登录按钮，用于过滤登录失败回调
    private boolean isClick = false;

    /**
     * Static guard shared by every instance: while one anti-addiction prompt is on screen, further
     * instructions are dropped, not queued. changeExecuteState clears it when the user closes the
     * prompt.
     */
    public static boolean mAntiAddictExecuteState;

    /**
     * Set to this in initChannel. It is the interface handed to PolymerApiUtil for the
     * post-payment order check.
     */
    private CommonInterface commonInterface;

    //登录对话框按钮点击
    private View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The clicked view is matched against ids looked up by name, in the order QQ, WX,
            // phone. A view with none of these ids does nothing.
            int id = v.getId();
            if (id == ResUtils.getInstance().getIdResByName("login_by_qq")) {
                // getPlatform returns None only when YSDK holds no valid login record. Any other
                // platform means a login is already active, so the click just logs. isClick then
                // keeps its earlier value.
                if (getPlatform() == ePlatform.None) {
                    isClick = true;
                    YSDKApi.login(ePlatform.QQ);
                    showWaitProgress("正在拉起QQ登录..");
                } else {
                    LmGameLogger.w(TAG, "QQ登录中....");
                }
                // The dialog is dismissed even when no login was started. If isClick is still
                // false, its dismiss listener then reports onLoginFailed.
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            } else if (id == ResUtils.getInstance().getIdResByName("login_by_wx")) {
                if (getPlatform() == ePlatform.None) {
                    isClick = true;
                    YSDKApi.login(ePlatform.WX);
                    showWaitProgress("正在拉起微信登录..");
                } else {
                    LmGameLogger.w(TAG, "微信登录中....");
                }
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            } else if (id == ResUtils.getInstance().getIdResByName("login_by_phone")) {
                if (getPlatform() == ePlatform.None) {
                    isClick = true;
                    YSDKApi.login(ePlatform.Phone);
                    showWaitProgress("正在拉起手机号登录..");
                } else {
                    LmGameLogger.w(TAG, "手机号登录中....");
                }
                if (loginDialog != null) {
                    loginDialog.dismiss();
                }
            }
        }
    };


    /**
     * All config is read and checked synchronously, and YSDK start-up is posted to the main
     * looper. initSuc therefore fires only after every listener is registered. The catch here
     * covers only the synchronous part; an exception inside the posted runnable is not turned into
     * initFailed.
     */
    @Override
    protected void initChannel(Activity mActivity, initListener initListener) {
        try {
            commonInterface = this;
            //获取应用宝AppId和AppKey
            qq_appid = ManifestUtil.getMetaLong(mActivity, "qq_appid") + "";
            qq_appkey = ManifestUtil.getMetaString(mActivity, "qq_appkey");
            wx_appid = ManifestUtil.getMetaString(mActivity, "wx_appid");
            wx_appkey = ManifestUtil.getMetaString(mActivity, "wx_appkey");
            tlog = ManifestUtil.getMetaString(mActivity, "tlog");
            // Copies the tlog meta value into Tlog's static key, which is set before
            // submitChannelData can queue any Tlog.reportTlog call.
            Tlog.tlogKey = tlog;
            is_test = ManifestUtil.getMetaBoolean(mActivity, "is_test", true); // 获取测试线上标记
            LmGameLogger.e("Yyb is_test", "" + is_test);
            zoneid = ManifestUtil.getMetaInt(mActivity, "qq_zoneid"); // 该应用使用应用宝哪个区的支付配置
            Log.e(TAG, "qq_appid:" + qq_appid + " wx_appid:" + wx_appid + " tlog:" + tlog);
            // The QQ pair is checked before the WX pair, so with both missing only the QQ message
            // is reported. On either failure mActivity and the login config stay unset.
            if (TextUtils.isEmpty(qq_appid) || TextUtils.isEmpty(qq_appkey)) {
                initListener.initFailed("qq_appid or qq_appkey is null");
                return;
            } else if (TextUtils.isEmpty(wx_appid) || TextUtils.isEmpty(wx_appkey)) {
                initListener.initFailed("wx_appid or wx_appkey is null");
                return;
            }

            // Must precede initLoginConfig, which reads the gameid and main activity meta-data
            // through mActivity.
            this.mActivity = mActivity;
            initLoginConfig();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // init and start run before any listener is set. Login or anti-addiction
                    // events that YSDK delivers before the set calls below do not reach
                    // mYsdkCallBack.
                    YSDKApi.init();
                    YSDKApi.start();
                    LmGameLogger.e("YSDKApi.init()");
                    //设置回调
                    mYsdkCallBack = new YsdkCallBack();
                    YSDKApi.setBuglyListener(mYsdkCallBack);
                    YSDKApi.setUserListener(mYsdkCallBack);
                    YSDKApi.setAntiAddictListener(mYsdkCallBack);
                    YSDKApi.setAntiRegisterWindowCloseListener(mYsdkCallBack);
                    //设置是否开启防沉迷弹窗日志
                    YSDKApi.setAntiAddictLogEnable(false);
                    // YSDK asks this capturer for a bitmap when it needs a screen image for
                    // sharing. The share method below passes its own capForBitmap image directly.
                    YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
                        @Override
                        public Bitmap caputureImage() {
                            LmGameLogger.e(TAG, ">>>截图开始");
                            return ShotScreenUtil.screenShot(mActivity, null);
                        }
                    });

                    // mShareCallBack only logs outcomes, so share results never reach the game.
                    ShareApi.getInstance().regShareCallBack(mShareCallBack);
                    initListener.initSuc(null);
                }
            });
        } catch (Exception e) {
            LmGameLogger.Ex(TAG, e);
            initListener.initFailed("渠道初始化异常:" + e.getMessage());
        }
    }


    /**
     * Acts on an anti-addiction instruction from YSDK. Types 1 and 2 show a non-cancelable alert,
     * type 3 shows a web popup, and any other type is neither shown nor reported. Each shown
     * prompt is reported to YSDK with the current time right after it appears. The static guard
     * lets only one prompt exist at a time.
     */
    public void executeInstruction(AntiAddictRet ret) {


        // Captured in a final local so that the popup's close listener can read the modal flag
        // after this method returns.
        final int modal = ret.modal;
        switch (ret.type) {
            case 1:
            case 2:
                if (mAntiAddictExecuteState) {
                    return;
                }
                mAntiAddictExecuteState = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(ret.title);
                builder.setMessage(ret.content);
                builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 2 ends the session through onLogout(false) when acknowledged; type
                        // 1 only clears the guard.
                        if (ret.type == 2) {//登入防沉迷，退出登录
                            if (iloginListener != null) {
                                iloginListener.onLogout(false);
                            }
                        }
                        changeExecuteState(false);
                    }
                });
                // The alert cannot be cancelled, so the button is the only way out and the guard
                // is always reset there.
                builder.setCancelable(false);
                builder.show();
                //上报
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
            case 3:
                if (mAntiAddictExecuteState) {
                    return;
                }
                mAntiAddictExecuteState = true;
                // Layout and view ids are looked up by name at runtime, so the resources must
                // exist in the host app under these names.
                final View view = View.inflate(mActivity, ResourceUtil.getLayoutId(mActivity, "pop_window_web_layout"), null);
                WebView webView = view.findViewById(ResourceUtil.getId(mActivity, "pop_window_webview"));
                Button button = view.findViewById(ResourceUtil.getId(mActivity, "pop_window_close"));
                // JavaScript is enabled for the instruction page, and a plain WebViewClient keeps
                // links inside the WebView instead of opening a browser.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(ret.url);
                // Fixed 1000 by 1000 pixel size regardless of screen density or orientation.
                final PopupWindow popupWindow = new PopupWindow(view, 1000, 1000);
                //设置触摸
                popupWindow.setTouchable(true);
                //设置外部点击
                popupWindow.setOutsideTouchable(false);
                //设置一个全透明的背景
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                //设置按钮监听
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With modal 1 the user is logged out through the base class logout before
                        // the popup closes; other modal values only close it.
                        if (modal == 1) {
                            logout(mActivity, false);
                            //主动退出
                        }
                        popupWindow.dismiss();
                        changeExecuteState(false);
                    }
                });
                // Centered relative to the window of the given view.
                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                //上报
                YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                break;
        }
    }

    /**
     * Static so the dialog and popup listeners can reset the shared guard without holding an
     * instance.
     */
    private static void changeExecuteState(boolean executeState) {
        mAntiAddictExecuteState = executeState;
    }


    /**
     * Called when YSDK reports that the account in the wakeup intent differs from the local one.
     * "本地账号" asks switchUser(false) to keep the local account and "拉起账号" asks switchUser(true) to
     * take the incoming one. If either call returns false, the channel logs out. The builder's
     * default cancelable setting lets back dismiss the dialog without running either branch.
     */
    public void showDiffLogin() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle("异账号提示");
                builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
                builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //拒绝拉起
                        if (!YSDKApi.switchUser(false)) {
                            logoutChannel(mActivity, false);
                        }
                    }
                });

                builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //接收拉起
                        if (!YSDKApi.switchUser(true)) {
                            logoutChannel(mActivity, false);
                        }
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * Builds the YsdkLoginConfig used by loginWithUi. Both branches set auto login, the privacy
     * map, the built-in anti-addiction dialog, the close button, failure toasts, sensor portrait
     * and the main activity for coupons. Game id 1020 offers QQ and WX only; any other id,
     * including a missing one, also offers phone login.
     */
    private void initLoginConfig() {
        Map<String, String> privacyInfo = new HashMap<>();

        privacyInfo.put(TEXT_SERVICE, URL_YYB_SERVICE);
        privacyInfo.put(TEXT_PRIVACY, URL_YYB_PRIVACY);


        int gameId = ManifestUtil.getMetaInt(mActivity, "fusion_lm_gameid");
        String mainActClass = ManifestUtil.getMetaString(mActivity, "MAIN_ACTIVITY");
        if (gameId == 1020) {
            ysdkLoginConfig = new YsdkLoginConfig.Builder()
                    .configCouponViewShownInActivityClassName(mainActClass)
                    .configYsdkAutoLogin(true)
                    .configPrivacyInfo(privacyInfo)
                    //实名注册登入可通过这个配置是否需要弹窗位游戏添加实名时长控制
                    .configSkipYsdkAntiAddiction(false)
                    //设置使用YSDK内置弹窗
                    .configYsdkAntiAddictionDialog(true)
                    //登录方式
                    .configLoginPlatform(ePlatform.QQ, ePlatform.WX)
                    .configShowCloseButton(true)
                    .configShowLoginFailToast(true) // 显示登录失败的提示
                    .configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_PORTRAIT)
                    .create();
        } else {
            ysdkLoginConfig = new YsdkLoginConfig.Builder()
                    .configCouponViewShownInActivityClassName(mainActClass)
                    .configYsdkAutoLogin(true)
                    .configPrivacyInfo(privacyInfo)
                    //实名注册登入可通过这个配置是否需要弹窗位游戏添加实名时长控制
                    .configSkipYsdkAntiAddiction(false)
                    //设置使用YSDK内置弹窗
                    .configYsdkAntiAddictionDialog(true)
                    //登录方式
                    .configLoginPlatform(ePlatform.QQ, ePlatform.WX, ePlatform.Phone)
                    .configShowCloseButton(true)
                    .configShowLoginFailToast(true) // 显示登入失败的提示
                    .configLoginUiOrientation(YsdkLoginConfig.YsdkLoginUiOrientation.SENSOR_PORTRAIT)
                    .create();
        }
    }

    /**
     * 通过YSDK登录界面登录
     */
    @Override
    protected void loginChannel(final Activity activity, final loginStateListener loginStateListener) {
        // isClick is reset so that a UI close or failure from this new attempt is reported to the
        // listener.
        iloginListener = loginStateListener;
        isClick = false;

        // The same callback object stays registered for the whole login flow; the kick-out handler
        // below passes it back to loginWithUi.
        YSDKApi.loginWithUi(ysdkLoginConfig, activity, new IYsdkLoginCallback() {
            @Override
            public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController controller) {
                LmGameLogger.d("onYsdkLoginSuccess");
                // 代码触发游戏角色选择
                controller.onGameLoginSuccess();
                ePlatform platform = getPlatform();
                LmGameLogger.d(TAG, "platform ===" + platform);
                // Only a record naming QQ, WX or phone continues to callGetLoginRecord. Any other
                // platform ends here without a success or a failure report.
                if (platform == ePlatform.QQ || platform == ePlatform.WX || platform == ePlatform.Phone) {
                    LmGameLogger.d(TAG, "登录缓存有效 :" + platform);
                    // Refills ret from YSDK's stored login record, so the token and platform used
                    // next come from that record and not only from the callback's copy.
                    YSDKApi.getLoginRecord(ret);
                    callGetLoginRecord(ret, ret.platform);
                }
            }

            @Override
            public boolean onYsdkLoginFail(UserLoginRet ret) {
                LmGameLogger.d("onYsdkLoginFail");
                // A failure counts only when no login button was clicked. Returning false leaves
                // YSDK to handle its own failure UI.
                if (iloginListener != null && !isClick) {
                    iloginListener.onLoginFailed("");
                }
                return false;
            }

            @Override
            public void onYsdkLoginKickOut(UserLoginRet ret) {
                // After a kick-out the account is logged out and the login UI opens again with the
                // same callback, so the user stays in the login flow.
                LmGameLogger.d("onYsdkLoginKickOut");
                YSDKApi.logout();
                YSDKApi.loginWithUi(ysdkLoginConfig, activity, this);
            }

            @Override
            public void onYsdkLoginUiClose(UserLoginRet ret) {
                Logger.d("onLoginUiClose " + ret.toString());
                // Closing the login UI without a clicked button is reported to the game as a login
                // failure with an empty message.
                if (iloginListener != null && !isClick) {
                    iloginListener.onLoginFailed("");
                }
            }

            // Both anti-addiction hooks here only log; instructions are acted on through
            // onLoginLimitNotify and onTimeLimitNotify in YsdkCallBack.
            @Override
            public void onAntiAddictionLoginLimit(AntiAddictRet ret) {
                Logger.d("onAntiAddictionLoginLimit " + ret.toString());
            }

            @Override
            public void onAntiAddictionTimeLimit(AntiAddictRet ret) {
                Logger.d("onAntiAddictionTimeLimit " + ret.toString());
            }
        });
    }

    /**
     * 展示加载中对话框
     *
     * @param msg 对话框中图标下方的文字
     */
    private void showWaitProgress(String msg) {
        // The dialog is built on the calling thread with the first message. Later calls reuse it
        // and only update the text on the UI thread.
        LmGameLogger.i(TAG, "showWaitProgress");
        if (gwProgressDialog == null) {
            gwProgressDialog = new GwProgressDialog(mActivity, msg);
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                gwProgressDialog.setMsg(msg);
                gwProgressDialog.show();
            }
        });
    }

    /**
     * 取消加载中对话框
     */
    private void stopWaitProgress() {
        // Runs on the UI thread, so a stop queued right after a show cannot overtake that show.
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                LmGameLogger.i(TAG, "stopWaitProgress");
                if (gwProgressDialog != null) {
                    gwProgressDialog.disMiss();
                    gwProgressDialog = null;
                }
            }
        });
    }

    /**
     * 显示登录对话框
     */
    private synchronized void showLoginDialogView() {
        // Synchronized so that concurrent calls cannot build two dialogs. A non-null loginDialog
        // makes later calls return until the dismiss listener clears it.
        LmGameLogger.d(TAG, "登录对话框已弹出...");
        if (loginDialog != null) {
            LmGameLogger.d(TAG, "登录对话框已弹出...");
            return;
        }
        //获取登录对话框
        View loginContent = View.inflate(mActivity, ResUtils.getInstance().getLayoutResByName("fusion_lmsdk_commonsdk_tencent_login"), null);
        View viewQQ = loginContent.findViewById(ResUtils.getInstance().getIdResByName("login_by_qq"));
        viewQQ.setOnClickListener(loginClickListener);
        View viewWX = loginContent.findViewById(ResUtils.getInstance().getIdResByName("login_by_wx"));
        viewWX.setOnClickListener(loginClickListener);
        //手机登录
        View viewPhone = loginContent.findViewById(ResUtils.getInstance().getIdResByName("login_by_phone"));
        viewPhone.setOnClickListener(loginClickListener);

        AlertDialog.Builder loginDialogBuilder = new AlertDialog.Builder(mActivity);
        // AlertDialog.Builder.setOnDismissListener exists only from API 17. Below that no listener
        // is attached, so dismissal neither clears loginDialog nor reports a failure.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            loginDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    loginDialog = null;
                    LmGameLogger.d(TAG, "loginDialog Dismiss");
                    // A dismissal that did not come from a login button click counts as a failed
                    // login.
                    if (iloginListener != null && !isClick) {
                        iloginListener.onLoginFailed("");
                    }
                }
            });
        }
        loginDialog = loginDialogBuilder.create();
        // The transparent window background lets only the inflated layout draw. The no-title
        // feature is requested before show because window features must be set before the content
        // is created.
        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.show();
        loginDialog.setContentView(loginContent); //后设置窗口展示，窗口会重新适配layout
    }

    @Override
    public void login(Activity activity) {
        super.login(activity);
    }

    /**
     * Maps the platform to a login type and app key: 1 gives "qq" with the QQ key, 2 gives "wx"
     * with the WX key, 9 gives "phone" with the literal "phone". The first test reads the platform
     * argument and the later two read ret.platform. Any other value returns before the token
     * refresh and before the listener is called. Exceptions are logged and the game gets no login
     * result.
     */
    private void callGetLoginRecord(UserLoginRet ret, int platform) {
        try {
            String openkey = ret.getAccessToken();
            String pay_token = ret.getPayToken();
            String open_id = ret.open_id;
            HashMap<String, String> payParams = new HashMap<>();
            // 平台：1 QQ，2 微信，9 手机号
            if (platform == 1) {
                platform = ret.platform;
                login_type = "qq";
                payParams.put("appkey", qq_appkey);
            } else if (ret.platform == 2) {
                platform = ret.platform;
                login_type = "wx";
                payParams.put("appkey", wx_appkey);
            } else if (ret.platform == 9) {
                platform = ret.platform;
                login_type = "phone";
                payParams.put("appkey", "phone");
            } else {
                // 不支持的登录平台
                LmGameLogger.e(TAG, "wtf!!!");
                return;
            }
            LmGameLogger.i(TAG, "callGetLoginRecord ret:" + ret.toString());

            // Queues the server token refresh on a worker thread before the login parameters reach
            // the listener. The refresh result is not awaited.
            refreshToken(ret, openkey, pay_token, login_type);

            payParams.put("appid", qq_appid);
            payParams.put("openid", open_id);
            payParams.put("openkey", openkey);
            // The API version, appid, open id, token, test or online type and login type together
            // form the payload handed to onLoginSuc for server verification.
            payParams.put("platform_api_version", "2");
            if (is_test) {
                payParams.put("type", "test");
            } else {
                payParams.put("type", "online");
            }
            payParams.put("login_type", login_type);

            // Without a listener the token refresh has already been queued, but nobody is told
            // about the login.
            if (iloginListener == null) {
                return;
            }
            iloginListener.onLoginSuc(payParams, new IverifyListener() {
                @Override
                public Map<String, String> onVerifySuccess(ServerLoginResult loginResult) {
                    String uid = loginResult.getUser_id();

                    // Each successful verification replaces the shared session with a new one
                    // keyed by the server's user id.
                    CallbackResultService.mSession = new Session();
                    CallbackResultService.mSession.sessionId = uid;
          /*
          登陆成功之后拉取所拥有的特权，进行显示
           */
                    Map<String, String> param = new HashMap<>();
                    // Defaults are forum "0" and share "1". A non-empty ext map overrides forum
                    // with the string form of "is_show"; for example, ext {is_show=1} gives "1",
                    // and a map without that key gives "null".
                    param.put("forum", "0");
                    param.put("share", "1");
                    isClick = false;
                    Map<?, ?> extParams = loginResult.getExt();
                    if (!extParams.isEmpty()) {
                        String forum = extParams.get("is_show") + "";
                        LmGameLogger.d(TAG, "具有特殊参数 :" + extParams);

                        param.put("forum", forum);
                        String extType = (String) extParams.get("type");

                    }
                    return param;
                }
            });
        } catch (Exception e) {
            LmGameLogger.e(TAG, "callGetLoginRecord:" + e.getMessage());
            LmGameLogger.Ex(TAG, e);
        }
    }

    //刷新token
    private void refreshToken(final UserLoginRet ret, String openkey, String pay_token, String login_type) {
        // Builds the JSON "data" field. A JSONException is only printed, so a partly filled object
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", ret.open_id);
            jsonObject.put("login_type", login_type);
            jsonObject.put("openkey", openkey);
            jsonObject.put("pay_token", pay_token);
            jsonObject.put("pfkey", ret.pf_key);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The map carries the JSON as a string plus the open id again as user_id. The worker posts
        // it to the refresh_token action under getBaseUrl() and ignores the reply.
        final HashMap<String, String> map = new HashMap<>();
        map.put("data", jsonObject.toString()); //这里是json格式，所以传toString()

        map.put("user_id", ret.open_id);

        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                String refreshTokenUrl = getBaseUrl() + "?ct=init&ac=refresh_token";
                PolymerApiUtil.postNafDataApi(Yyb.this, refreshTokenUrl, map);
            }
        });
    }

    /**
     * 获取用户登录状态
     *
     * @return 当前登录平台，未登录时为 ePlatform.None
     */
    public ePlatform getPlatform() {
        // Reads YSDK's stored login record into a fresh UserLoginRet. Flag 0 means a valid record
        // and is turned into the ePlatform enum; any other flag gives ePlatform.None. Each call
        // queries YSDK again, with no caching.
        UserLoginRet ret = new UserLoginRet();
        LmGameLogger.d(TAG, "ret==" + ret);
        YSDKApi.getLoginRecord(ret);
        if (ret.flag == 0) {
            return ePlatform.getEnum(ret.platform);
        }
        return ePlatform.None;
    }

    //论坛
    public void openForum(String url) {
        LmGameLogger.d(TAG, "openForum");
        //打开论坛
        UIUtil.runUI(mActivity, new Runnable() {
            @Override
            public void run() {
                ImmersiveIconApi.getInstance().performFeature("bbs");
            }
        });
    }


    //分享回调
    private ShareCallBack mShareCallBack = new ShareCallBack() {

        @Override
        public void onSuccess(ShareRet shareRet) {
            LmGameLogger.d(TAG, "分享成功！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);

        }

        @Override
        public void onError(ShareRet shareRet) {
            LmGameLogger.d(TAG, "分享失败  分享路径：" + shareRet.shareType.name()
                    + " 错误码：" + shareRet.retCode
                    + " 错误信息：" + shareRet.retMsg
                    + " 透传信息：" + shareRet.extInfo);
        }

        @Override
        public void onCancel(ShareRet shareRet) {
            LmGameLogger.d(TAG, "分享用户取消！  分享路径：" + shareRet.shareType.name() + " 透传信息：" + shareRet.extInfo);

        }

    };

    /**
     * Requires only that loginChannel has run at least once, not that a login succeeded. The JSON
     * must have non-empty "title" and "content": optString returns "" for a missing key, and
     * malformed JSON leaves both null, so either case returns. For example,
     * {"title":"a","content":"b"} shares the current screenshot with those texts.
     */
    public void share(final String obj) {

        if (iloginListener == null) {
            //登录后再分享
            UIUtil.toastOnMain(mActivity, "登录后再分享");
            LmGameLogger.d(TAG, "登录后再分享..");
            return;
        }

        LmGameLogger.d(TAG, "share");

        String title = null;
        String content = null;
        try {
            JSONObject shareParam = new JSONObject(obj);
            title = shareParam.optString("title");
            content = shareParam.optString("content");

        } catch (Exception e) {
            LmGameLogger.Ex(TAG, e);
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            LmGameLogger.d(TAG, "title or content is null");
            return;
        }
        ShareApi.getInstance().share(capForBitmap(), title, content, "分享");
    }


    /**
     * 获取当前界面截屏
     *
     * @return 截屏图片
     */
    private Bitmap capForBitmap() {
        // Screenshot of the decor view through its drawing cache. It crops from the top of the
        // visible frame down to the display height; for example, top 60 on a 1080x1920 display
        // gives a 1080x1860 bitmap starting at y 60.
        View v = mActivity.getWindow().getDecorView();

        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();

        Rect outRect = new Rect();

        //getWindowVisibleDisplayFrame()返回应用程序在屏幕上的显示部分将显示在一个指定的矩形。
        v.getWindowVisibleDisplayFrame(outRect);

        //顶部没有被遮挡区域的位置
        int top = outRect.top;

        // 得到屏幕的宽度
        WindowManager windowManager = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;

        // 生成Bitmap
        Bitmap b = Bitmap.createBitmap(v.getDrawingCache(), 0, top, width, height - top);

        //释放资源
        v.destroyDrawingCache();
        // The drawing cache is turned off again so the view does not keep caching after this
        // capture.
        v.setDrawingCacheEnabled(false);
        return b;
    }


    @Override
    protected void changeLogo(String message) {
    }

    @Override
    protected void updateCheckVersion(Activity activity, TipsCallback tipsCallback) {
    }

    @Override
    protected void logoutChannel(Activity activity, boolean showTip) {
        // Ends both the YSDK login and the anti-addiction game session before telling the game.
        // The diff-account dialog, wakeup handling and the expired-token payment branch all call
        // it.
        LmGameLogger.d(TAG, "logoutChannel");
        //账号退出
        YSDKApi.logout();
        YSDKApi.setAntiAddictGameEnd();
        if (iloginListener != null) {
            iloginListener.onLogout(showTip);
        }
    }

    @Override
    protected void showFlyingBallItem(Activity activity) {
    }


    @Override
    protected void submitChannelData(Activity activity, FusionUserExtraData userExtraData) {
        // Data type 3 also starts the anti-addiction game session. Types 2, 3 and 4 report role
        // info to YSDK. Every call, whatever its type, queues a Tlog report on a worker thread.
        LmGameLogger.e(TAG, "submitChannelData");
        int type = userExtraData.getDataType();
        if (type == 3) {
            YSDKApi.setAntiAddictGameStart();
        }
        if (type == 2 ||
                type == 3 ||
                type == 4) {
            YSDKApi.reportGameRoleInfo(
                    userExtraData.getServerId(),/*游戏区服ID，如不分区服，可配置为”1”*/
                    userExtraData.getServerName(),/*游戏区服名称，如不分区服，可配置为”1”*/
                    userExtraData.getRoleId(),/*角色ID。游戏内起唯一标识作用，不能为空，不能为”0”*/
                    userExtraData.getRoleName(),/*角色名称。不能为空，不能为”0”*/
                    userExtraData.getRoleCreateTime(),/*角色创建时间，10位数时间戳*/
                    userExtraData.getRoleLevel(), /*角色等级，不能为空，不能为”0”*/
                    userExtraData.getRoleLevelUpTime(), /*角色升级时间，10位数时间戳*/
                    null
            );
        }
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Tlog.reportTlog(Yyb.this, userExtraData);
            }
        });
    }


    @Override
    protected boolean exitChannel(Activity activity, final dialogListener dialogListener) {
        // Always returns true, and the decision reaches the game later through dialogListener.
        TipsDialog tipsDialog = DialogHelper.showTipsOnlyNoClose(activity, "退出游戏提示", "您确认立即退出游戏吗？",
                "确认", "暂不");
        tipsDialog.setOnConfirmListener(new TipsDialog.TipsActionListener() {
            @Override
            public void onConfirm() {
                // The game session ends only when the player confirms; a cancel keeps it running.
                YSDKApi.setAntiAddictGameEnd();
                dialogListener.clickConfirm();
            }
        });
        tipsDialog.setOnCloseListener(new TipsDialog.TipsCloseListener() {
            @Override
            public void onClose() {
                dialogListener.clickCancel();
            }
        });
        return true;
    }

    @Override
    public IwelcomeActivityLifeCycle getProxy() {
        // A new lifecycle object is returned on every call, so no state is shared between calls.
        return new WelcomeActivityLifeCycle();
    }

    @Override
    public void fusionQuestionnaire(Activity context, FusionQuestionnaire fusionQuestionnaire) {

    }

    @Override
    public void fusionCallThirdPartyKF(Activity activity, String url) {

    }

    @Override
    public void fusionCallThirdPartySurvey(Activity activity, String url) {

    }

    @Override
    public void fusionCallGetSurveyForms(Activity activity, String type, FusionQuestionnaire fusionQuestionnaire) {
    }

    @Override
    public void fusionCallGetWelfareInfo(Activity activity, String type, ICommonCallBack iCommonCallBack) {

    }

    @Override
    public void fusionDialog(Activity activity, FusionUserExtraData fusionUserExtraData, DialogMsgCallback dialogMsgCallback, String s) {

    }


    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LmGameLogger.d(TAG, "onActivityResult");
        // YSDK needs these results to finish logins and shares that open other apps.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        LmGameLogger.d(TAG, "YSDKApi.onActivityResult");
    }

    @Override
    public void onStart(Activity activity) {
        LmGameLogger.d(TAG, "onStart");
    }

    @Override
    public void onPause(Activity activity) {
        LmGameLogger.d(TAG, "onPause");
    }

    @Override
    public void onResume(Activity activity) {
        LmGameLogger.d(TAG, "onResume");
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LmGameLogger.d(TAG, "onNewIntent");


        // Compares the current activity with the package's launch component by their string forms.
        // Both outcomes are only logged.
        ComponentName launchComponentName = activity.getApplication().getPackageManager().
                getLaunchIntentForPackage(activity.getPackageName()).getComponent();
        ComponentName componentName = activity.getComponentName();
        LmGameLogger.e("Yyb", "启动Activity组件: " + launchComponentName.toString() + " , 当前组件Activity: " + componentName.toString());
        if (componentName.toString().equals(launchComponentName.toString())) {
            LmGameLogger.e("Yyb", "当前Activity：" + componentName.getClassName() + "为启动的activity");
            LmGameLogger.e(TAG, "执行YSDKApi.handleIntent");
        } else {
            LmGameLogger.e("Yyb", "当前Activity：" + componentName.getClassName() + "不为启动的activity");
            LmGameLogger.e(TAG, "不执行YSDKApi.handleIntent");
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // 请求权限结果
        if (requestCode == 1110) {
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {
        LmGameLogger.d(TAG, "onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        LmGameLogger.d(TAG, "onDestroy");
    }

    @Override
    public void onRestart(Activity activity) {
        LmGameLogger.d(TAG, "onRestart");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Application paramApplication) {
        // Keeps the empty default when PolymerParams has no tf_pfname.
        if (PolymerParams.getInstance().getTf_pfname() != null) {
            naf_tf_pfname = PolymerParams.getInstance().getTf_pfname();
        }
    }


    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    @Override
    public void onTerminate(Application application) {

    }

    @Override
    public void onAttachBaseContext(Application application, Context base) {

    }


    @Override
    public void queryGallerySub(List<String> list, GallerySubscribeCallback gallerySubscribeCallback) {

    }


    /**
     * 订阅相关方法
     */
    /*
     * 获取当前渠道动态订阅状态
     *
     * */
    @Override
    public void getChannelHwSubscriptionState(String s, ChannelCommonCallback channelCommonCallback) {

    }

    @Override
    protected void subscribeChannel(Activity activity, FusionPayParams fusionPayParams, payListener payListener) {
    }

    @Override
    public void subscribeHistoryState(Activity activity, SubscribeHistoryCallback subscribeHistoryCallback) {
    }

    @Override
    public void subscribeState(Activity activity, SubscribeCallback subscribeCallback) {
    }

    @Override
    public String fusionChannel(Activity activity) {

        // Returns the name held by FusionCommonSdk, which can differ from the fixed getChannelName
        // value.
        return FusionCommonSdk.getInstance().getChannelName();
    }

    @Override
    public int getChannelId() {
        return 1023;
    }

    @Override
    public String getChannelVersion() {
        return "1.8.20";
    }

    @Override
    public String getChannelName() {
        return "yaowanqq";
    }

    @Override
    public boolean isAppInstalled(Activity activity) {
        // Always reports the app as not installed.
        return false;
    }


    @Override
    public void goToDownloadCenter(Activity activity) {

    }

    @Override
    public void goTocCommunityCenter(Activity activity) {

    }

    @Override
    public Map<String, String> getNewChannelInitSpecialParam() {
        // No extra init parameters are supplied for this channel.
        return null;
    }

    @Override
    protected void showFloatBall(Activity activity) {

    }

    @Override
    protected Map<String, String> getChannelOrderSpecialParam(FusionPayParams payParams) {
        // Builds order parameters from a fresh read of YSDK's login record. saveNum is the total
        // price divided by 10 with integer division, so 650 gives "65". Zone 0 becomes "1". A QQ
        // login adds "qq" and the pay token; every other platform, including phone and None, is
        // sent as "wx" without a pay token. An exception leaves the map partly filled, and it is
        // still returned.
        Map<String, String> payParam = new HashMap<>();//渠道特殊参数
        try {
            UserLoginRet ret = new UserLoginRet();
            YSDKApi.getLoginRecord(ret);
            payParam.put("appid", qq_appid);
            payParam.put("openkey", ret.getAccessToken());
            payParam.put("openid", ret.open_id);
            payParam.put("pf", ret.pf);
            if (is_test) {
                payParam.put("type", "test");
            } else {
                payParam.put("type", "online");
            }
            payParam.put("saveNum", payParams.getTotalPrice() / 10 + "");
            payParam.put("zoneid", zoneid == 0 ? "1" : zoneid + "");
            // getPlatform reads the login record a second time, separately from ret above.
            if (getPlatform() == ePlatform.QQ) {
                payParam.put("login_type", "qq");
                payParam.put("pay_token", ret.getPayToken());
            } else {
                payParam.put("login_type", "wx");
            }
            payParam.put("pfkey", ret.pf_key);
            payParam.put("sdk_type", "ysdk");
        } catch (Exception e) {
            LmGameLogger.Ex(TAG, e);
        }
        return payParam;
    }

    @Override
    protected void payChannel(Activity activity, final FusionPayParams payParams, final payListener payListener) {
        // The QQ icon drawable is looked up by name and encoded as full-quality PNG bytes for the
        // recharge screen. The last string argument joins the game id and the fusion order id; for
        // example, game 12 and order "A1" give "12||A1".
        Log.d("YYB", "try to recharge");
        Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), ResUtils.getInstance().getDrawableResIDByName("fusion_lmsdk_commonsdk_qq_picon"));
        ByteArrayOutputStream qqIcon = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, qqIcon);
        byte[] qq_png = qqIcon.toByteArray();
        String saveNumtemp = payParams.getTotalPrice() / 10 + "";
        YSDKApi.recharge(zoneid == 0 ? "1" : zoneid + "", saveNumtemp, false, qq_png, PolymerParams.getInstance().getFusionGameId() + "||" + payParams.getFusionOrder().getOrder_id(), new PayListener() {
            @Override
            public void OnPayNotify(PayRet ret) {
                // A null result is ignored, and the payListener is never called.
                if (ret != null) {
                    LmGameLogger.d(TAG, ret.toString());
                    // ret.ret 0 means the call completed, and payState decides the outcome. Any
                    // payState other than 0, 1, 2 or -1 matches no case and calls neither listener
                    // method.
                    if (ret.ret == 0) {
                        /*1. 支付状态说明
                        payState=0   支付完成，发货状态请参考 ret.provideState字段
                        payState=1   用户取消支付
                        payState=2   支付异常
                        payState=-1 用户支付结果未知，建议查询余额

                        2. 发货状态说明
                        provideState=0  已发货
                        provideState=1  未发货*/
                        switch (ret.payState) {
                            case 0:
                                // 用户支付成功，支付额
                                LmGameLogger.d(TAG, "\u2f64户\u2f40付成功，\u2f40付\u2fa6额" + ret.realSaveNum + ";使\u2f64渠道：" + ret.payChannel + ";发货状态：" + ret.provideState + ";  业务类型：" + ret.extendInfo + ";建议查询余额：" + ret.toString());
                                LmGameLogger.d(TAG, "成功");
                                //延时5秒后通知服务器并查询订单状态
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ThreadManager.getInstance().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The notify post goes to getBaseUrl plus the notify
                                                // script with qq_appid. Its reply is ignored, and
                                                // the order check runs whatever it returns.
                                                HttpRequest.post(getBaseUrl() + "yaowanqq_notify.php?appid=" + qq_appid, payChannelUrl(payParams, ret));
                                                Map<String, String> params = new HashMap<>();
                                                // The check sends both the fusion order id and the
                                                // game's own order id to the check_order action.
                                                params.put("order_id", payParams.getFusionOrder().getOrder_id());
                                                params.put("cp_order_id", payParams.getOrderId());
                                                String checkUrl = getBaseUrl() + "?ct=order&ac=check_order";
                                                OrderStatus status = PolymerApiUtil.postNafCommonApi(commonInterface, checkUrl, params, OrderStatus.class);
                                                // onPaySuc is called only when the order check
                                                // reports success; a failed or unpaid check is
                                                // onPayFail.
                                                if (status.isStatus()) {
                                                    LmGameLogger.d(TAG, "应用宝渠道支付成功");
                                                    payListener.onPaySuc("应用宝渠道支付成功");
                                                } else {
                                                    payListener.onPayFail("订单查询失败");
                                                }
                                            }
                                        });
                                    }
                                }, 5000);

                                break;
                            case 2:
                                //支付异常
                                LmGameLogger.d(TAG, "\u2f40付异常" + ret.toString());
                                payListener.onPayFail("支付失败：" + ret.toString());
                                break;
                            case 1:
                                //用户取消支付
                                LmGameLogger.d(TAG, "\u2f64户取消\u2f40付：" + ret.toString());
                                payListener.onPayFail("取消支付");//取消支付
                                break;
                            case -1:
                                //用户支付结果未知，建议查询余额
                                LmGameLogger.d(TAG, "\u2f64户\u2f40付结果未知，建议查询余额：" + ret.toString());
                                payListener.onPayFail("支付失败：" + ret.toString());//支付失败：
                                break;
                        }
                    } else if (ret.flag == 3100) {
                        //支付失败，原因：登陆态过期，请重新登陆
                        LmGameLogger.d(TAG, "登陆态过期，请重新登陆：" + ret.toString());
                        // An expired login state logs the user out before the payment failure is
                        // reported.
                        logoutChannel(mActivity, false);
                        payListener.onPayFail("应用宝渠道支付失败");
                    } else if (ret.flag == 4001) {
                        //用户取消支付
                        LmGameLogger.d(TAG, "\u2f64户取消\u2f40付：" + ret.toString());
                        payListener.onPayFail("应用宝渠道支付失败");
                    } else if (ret.flag == 4002) {
                        //参数错误
                        LmGameLogger.d(TAG, "\u2f40付失败，参数错误" + ret.toString());
                        payListener.onPayFail("应用宝渠道支付失败");
                    } else {
                        LmGameLogger.d(TAG, "\u2f40付异常" + ret.toString());
                        payListener.onPayFail("应用宝渠道支付失败");
                    }
                }
            }
        });
    }

    /**
     * Builds the server notify map. It calls getChannelOrderSpecialParam again for a fresh login
     * record and also stores every value in instance fields. amount is the total price divided by
     * 100 with integer division, so 650 gives "6" while saveNum gives "65". zoneid is rewritten
     * from 0 to 1 permanently.
     */
    private Map<String, String> payChannelUrl(FusionPayParams payParams, PayRet ret) {
        Map<String, String> channelOrderSpecialParam = getChannelOrderSpecialParam(payParams);
        openkey = channelOrderSpecialParam.get("openkey");
        openid = channelOrderSpecialParam.get("openid");
        pf = channelOrderSpecialParam.get("pf");
        pfkey = channelOrderSpecialParam.get("pfkey");
        if (is_test) { //测试标识
            type = "test";
        } else {
            type = "online";
        }
        saveNum = payParams.getTotalPrice() / 10 + "";
        zoneid = zoneid == 0 ? 1 : zoneid; //默认为1

        order_id = payParams.getFusionOrder().getOrder_id(); //订单号
        amount = String.valueOf(payParams.getTotalPrice() / 100); //充值金额，单位：元，必须转成字符串
        sdk_type = "ysdk";
        payState = String.valueOf(ret.payState); //支付状态，整型
        payChannel = String.valueOf(ret.payChannel); //支付渠道，整型
        // For non-QQ logins no pay_token was put in, so this reads null and the map stores a null
        // value.
        pay_token = channelOrderSpecialParam.get("pay_token");
        final HashMap<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        map.put("payChannel", payChannel);
        map.put("payState", payState);
        map.put("saveNum", saveNum);
        map.put("amount", amount);
        // login_type is not taken from the order parameters; it is the value from the last
        // callGetLoginRecord, and stays "" if none ran.
        map.put("login_type", login_type);
        map.put("sdk_type", sdk_type);
        map.put("openid", openid);
        map.put("type", type);
        map.put("pf", pf);
        map.put("pfkey", pfkey);
        map.put("zoneid", zoneid + "");
        map.put("openkey", openkey);
        map.put("pay_token", pay_token);
        LmGameLogger.e("payChannelUrl order_id:" + order_id);
        return map;
    }


    @Override
    public void fusionShowVip(Activity activity, FusionUserExtraData data, ShowVipCallback callback) {
        // VIP display is delegated to SdkCenterManger.
        SdkCenterManger.getInstance().fusionShowVip(activity, data, callback);
    }

    @Override
    public void fusionShowVideo(Activity activity, FusionUserExtraData userExtraData, ShowVideoCallback showVideoCallback) {

    }

    @Override
    public void fusionCheckVideo(Activity activity, FusionUserExtraData userExtraData, CheckVideoCallback checkVideoCallback) {

    }

    @Override
    public void fusionGetLike(Activity activity, FusionUserExtraData userExtraData, GetLikeCallback getLikeCallback) {
        // Delegated to SdkCenterManger, like fusionShowVip.
        SdkCenterManger.getInstance().fusionGetLike(activity, userExtraData, getLikeCallback);

    }

    @Override
    public void fusionCheckShowQuestionnaire(Activity activity, FusionUserExtraData userExtraData, ShowQuestionCallback showQuestionCallback) {

    }


    /**
     * Receives YSDK events registered in initChannel. Login and wakeup results drive the game's
     * loginStateListener, anti-addiction instructions go to executeInstruction, and crash hooks
     * add extra data to reports.
     */
    private class YsdkCallBack implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {

        @Override
        public void OnPayNotify(PayRet ret) {
            // Only logs. Recharge results are handled by the PayListener passed to
            // YSDKApi.recharge in payChannel.
            LmGameLogger.i(TAG, "ret:" + ret.toString());
        }

        @Override
        public byte[] OnCrashExtDataNotify() {
            // 在这里提供额外的崩溃文件,例如游戏配置信息
            LmGameLogger.i(TAG, "OnCrashExtDataNotify");
            // Returning null adds no extra crash file.
            return null;
        }

        @Override
        public String OnCrashExtMessageNotify() {
            //在replace中填写游戏额外需要补充的信息
            Log.e(TAG, "OnCrashExtMessageNotify called");
            // The extra crash message carries the local time of the crash formatted with the given
            // pattern.
            return "new Upload extra crashing message for bugly on " + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss").format(new Date());
        }

        @Override
        public void OnLoginNotify(UserLoginRet ret) {
            //游戏进行处理
            stopWaitProgress();
            // stopWaitProgress runs first, so every login outcome closes the wait dialog opened by
            // a login button.
            int flag = ret.flag;
            String open_id = ret.open_id;
            LmGameLogger.w(TAG, "OnLoginNotify flag=" + flag
                    + " open_id=" + open_id
                    + " ret.ret=" + ret.ret);
            // Flag 0 with ret.ret 0 is the success path. 3100 is silent once. 3103 only shows a
            // toast. 3105 and unknown flags report a logout. The remaining listed flags show a
            // toast, report onLoginFailed and log out of YSDK.
            switch (flag) {
                case 0:
                    // A success flag with a non-zero ret is treated as a failure: the YSDK login
                    // is cleared and the game gets an empty failure message.
                    if (ret.ret != 0) {
                        LmGameLogger.e(TAG, "ret.ret != BaseRet.RET_SUCC");
                        YSDKApi.logout();
                        if (iloginListener != null) {
                            iloginListener.onLoginFailed("");
                        }
                        return;
                    }
                    // getLoginRecord fills ret from the stored record and returns the platform
                    // number that callGetLoginRecord maps to a login type.
                    int platform = YSDKApi.getLoginRecord(ret);
                    LmGameLogger.e(TAG, "platform :" + platform + " ret.platform:" + ret.platform + " flag:" + flag);
                    //登录成功
                    callGetLoginRecord(ret, platform);

                    ePlatform login_Platform = getPlatform();
                    LmGameLogger.d(TAG, "登录成功,login_Platform ====" + login_Platform);
                    return;
                // 登录态过期
                case 3100:
                    // Only the first 3100 after construction is swallowed; every later one toasts,
                    // fails and logs out.
                    if (firstEntry) {
                        firstEntry = false;
                        return;
                    }
                    UIUtil.toastShortOnMain(mActivity, "您尚未登录或者之前的登录已过期，请重试");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("您尚未登录或者之前的登录已过期，请重试");
                    }
                    YSDKApi.logout();
                    return;
                case 3101:
                    UIUtil.toastShortOnMain(mActivity, "您的账号没有进行实名认证,请实名认证后重试");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("您的账号没有进行实名认证,请实名认证后重试");
                    }
                    YSDKApi.logout();
                    return;
                case 9000:
                    UIUtil.toastShortOnMain(mActivity, "手机登录失败，请重试");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("手机登录失败，请重试");
                    }
                    YSDKApi.logout();
                    return;
                case 9001:
                    UIUtil.toastShortOnMain(mActivity, "取消授权，请重试");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("取消授权，请重试");
                    }
                    YSDKApi.logout();
                    return;
                case 1001:
                    UIUtil.toastShortOnMain(mActivity, "取消授权");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("取消授权");
                    }
                    YSDKApi.logout();
                    return;
                case 1002:
                    UIUtil.toastShortOnMain(mActivity, "QQ登录失败,请重试");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("QQ登录失败,请重试");
                    }
                    YSDKApi.logout();
                    return;
                case 1003:
                    UIUtil.toastShortOnMain(mActivity, "QQ登录异常,请重试");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("QQ登录失败,请重试");
                    }
                    YSDKApi.logout();
                    return;
                case 1004:
                    UIUtil.toastShortOnMain(mActivity, "未安装手机QQ");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("未安装手机QQ");
                    }
                    YSDKApi.logout();
                    return;
                case 1005:
                    UIUtil.toastShortOnMain(mActivity, "手机QQ版本太低");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("手机QQ版本太低");
                    }
                    YSDKApi.logout();
                    return;
                case 2000:
                    UIUtil.toastShortOnMain(mActivity, "未安装微信");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("未安装微信");
                    }
                    YSDKApi.logout();
                    return;
                case 2001:
                    UIUtil.toastShortOnMain(mActivity, "微信版本太低");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("微信版本太低");
                    }
                    YSDKApi.logout();
                    return;
                case 2002:
                    UIUtil.toastShortOnMain(mActivity, "取消授权");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("取消授权");
                    }
                    YSDKApi.logout();
                    return;
                case 2003:
                    UIUtil.toastShortOnMain(mActivity, "拒绝授权");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("拒绝授权");
                    }
                    YSDKApi.logout();
                    return;
                case 2004:
                    UIUtil.toastShortOnMain(mActivity, "微信登录失败");
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("微信登录失败");
                    }
                    YSDKApi.logout();
                    return;
                // Only a toast: no failure callback and no YSDK logout, so the login attempt stays
                // open for the game.
                case 3103:
                    UIUtil.toastShortOnMain(mActivity, "您的账号没有进行实名认证，请完成实名认证后重试");
                    return;
                case 3104:
                    // The listener is told before the toast is queued, unlike the other failure
                    // cases.
                    if (iloginListener != null) {
                        iloginListener.onLoginFailed("免登录校验失败，请重启重试");
                    }
                    UIUtil.toastShortOnMain(mActivity, "免登录校验失败，请重启重试");
                    YSDKApi.logout();
                    return;
                case 3105:
                    //退出登录
                    if (iloginListener != null) {
                        // Reported as a logout, not a login failure, before YSDK's own logout.
                        iloginListener.onLogout(false);
                    }
                    YSDKApi.logout();
                    return;
                default:
                    break;
            }
            //其他情况退出登录
            if (iloginListener != null) {
                // Only the default case gets here. Every handled flag returns first.
                iloginListener.onLogout(false);
            }
            // YSDK logout follows the game notification, so listener code still sees the old login
            // record.
            YSDKApi.logout();
        }

        @Override
        public void OnRelationNotify(UserRelationRet relationRet) {
            // 关系链回调不需要处理
            String showMsg = "";
            // Builds a readable dump for the log only. Only the first person of a non-empty list
            // is included, and a null or empty list is noted instead.
            showMsg += "flag:" + relationRet.flag + "\n";
            showMsg += "msg:" + relationRet.msg + "\n";
            showMsg += "platform:" + relationRet.platform + "\n";
            if (relationRet.persons != null && relationRet.persons.size() > 0) {
                PersonInfo person = relationRet.persons.firstElement();
                showMsg += "UserInfoResponse json: " + "\n" +
                        "nick_name: " + person.nickName + "\n" +
                        "open_id: " + person.openId + "\n" +
                        "userId: " + person.userId + "\n" +
                        "gender: " + person.gender + "\n" +
                        "picture_small: " + person.pictureSmall + "\n" +
                        "picture_middle: " + person.pictureMiddle + "\n" +
                        "picture_large: " + person.pictureLarge + "\n" +
                        "provice: " + person.province + "\n" +
                        "city: " + person.city + "\n" +
                        "country: " + person.country + "\n";

            } else {
                showMsg += "relationRet.persons is bad";
            }

            LmGameLogger.d(TAG, "OnRelationNotify = " + showMsg);
        }

        @Override
        public void OnWakeupNotify(WakeupRet wakeupRet) {
            LmGameLogger.e(TAG, "OnWakeupNotify:" + wakeupRet.toString());

            // The wakeup flag alone picks the branch; the message and platform appear only in the
            // final log line.
            int flag = wakeupRet.flag;
            switch (flag) {
                // 3303 only shows the account-choice dialog, whose buttons switch or log out. Every
                // other flag except 3302 ends with logoutChannel and the toast; 3301 calls
                // logoutChannel twice.
                case 3303:
                    // 异账号
                    LmGameLogger.d(TAG, "YYB OnWakeupNotify:diff account");
                    showDiffLogin();
                    return;
                case 3301:
                    LmGameLogger.d(TAG, "YYB OnWakeupNotify:need login");
                    logoutChannel(mActivity, false);
                    break;
                case 3302:
                    return;
                default:
                    break;
            }
            logoutChannel(mActivity, false);
            // The toast shows the raw flag number after the message; for example, flag 3301 ends
            // with ":3301".
            UIUtil.toastShortOnMain(mActivity, "手Q或微信与游戏使用的账号不一致,请重新授权登录 :" + flag);
            LmGameLogger.e(TAG, "异账号，需要重新登录 ret.flag = " + flag + " ret.msg=" + wakeupRet.msg + " ret.platform=" + wakeupRet.platform);
        }


        @Override
        public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
            // Only instructions with ret 0 are acted on; others are ignored without a report.
            if (antiAddictRet.ret == 0) {
                executeInstruction(antiAddictRet);
            }
        }

        @Override
        public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
            // Same filter as onLoginLimitNotify; both kinds share executeInstruction and its
            // one-at-a-time guard.
            if (antiAddictRet.ret == 0) {
                executeInstruction(antiAddictRet);
            }
        }

        /**
         * 实名注册弹窗关闭需要执行的操作
         */
        @Override
        public void onWindowClose() {
            LmGameLogger.e(TAG, "YYB实名认证框关闭");
            // Closing the real-name window is reported to the game as a logout, but YSDKApi.logout
            // is not called here.
            if (iloginListener != null) {
                iloginListener.onLogout(false);
            }
        }
    }


}
