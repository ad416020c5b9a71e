/*
 * Drives each fusion call from the game through the channel's abstract hooks and adds the backend
 * steps in between. Login sends the channel's params to the fusion login endpoint before the game
 * hears of success, and pay creates a fusion order before the channel's payment starts. Network
 * work runs on ThreadManager's pool, and every callback to the game goes through onMain onto the
 * main thread. initModule must run first, because it stores the application context and the
 * FusionsdkListener that the other flows use. isInit and isLogin record the last outcome reported
 * by the channel or the backend.
 */
package fusion.lm.communal.primary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import fusion.lm.communal.bean.CheckRealNameInfo;
import fusion.lm.communal.bean.IOrder;
import fusion.lm.communal.bean.ServerLoginResult;
import fusion.lm.communal.primary.listenercallbacks.IverifyListener;
import fusion.lm.communal.primary.listenercallbacks.RealNameCallback;
import fusion.lm.communal.primary.listenercallbacks.dialogListener;
import fusion.lm.communal.primary.listenercallbacks.initListener;
import fusion.lm.communal.primary.listenercallbacks.loginStateListener;
import fusion.lm.communal.primary.listenercallbacks.payListener;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.ThreadManager;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.callback.TipsCallback;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every channel: runs the fusion flows (init, login with the backend's check, pay with a
 * backend order, logout, exit, role data) around the channel's template methods, and hands the
 * results to the game's FusionsdkListener on the main thread.
 */
public abstract class PolymerChannelSdk implements CommonInterface {
    /**
     * getClass() gives the concrete channel subclass, so log lines carry that subclass's name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * One main-thread handler shared by all instances; it is used only to post.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The application context from initModule. It is null until then, and getGamePackageId returns
     * an empty string while it is.
     */
    private Context mContext;
    private FusionsdkListener mListener;
    /**
     * Set once the channel reports init success; a failed init leaves it false.
     */
    private boolean isInit = false;
    /**
     * Set after the backend accepts a login. It is cleared only when the channel reports onLogout
     * through the login listener, not by logout() itself.
     */
    private boolean isLogin = false;

    protected abstract void initChannel(Activity activity, initListener initListener);

    protected abstract void loginChannel(Activity activity, loginStateListener loginStateListener);

    protected abstract void logoutChannel(Activity activity, boolean showTip);

    /**
     * @return true when the channel shows its own exit dialog, false to exit at once
     */
    protected abstract boolean exitChannel(Activity activity, dialogListener dialogListener);

    protected abstract void payChannel(Activity activity, FusionPayParams payParams, payListener payListener);

    protected abstract void subscribeChannel(Activity activity, FusionPayParams payParams, payListener payListener);

    protected abstract void submitChannelData(Activity activity, FusionUserExtraData userExtraData);

    protected abstract void showFloatBall(Activity activity);

    protected abstract void showFlyingBallItem(Activity activity);

    protected abstract void changeLogo(String message);

    protected abstract void updateCheckVersion(Activity activity, TipsCallback tipsCallback);

    /**
     * The channel's own params for the backend's order.
     */
    protected abstract Map<String, String> getChannelOrderSpecialParam(FusionPayParams payParams);

    public abstract Map<String, String> getNewChannelInitSpecialParam();

    /**
     * The backend's base URL (setting fusion_lm_base_url), ending with "/".
     */
    protected String getBaseUrl() {
        return ManifestUtil.getMetaString(mContext, "fusion_lm_base_url");
    }

    /**
     * Hands a payment's or subscription's outcome to the game.
     */
    private final payListener payResult = new payListener() {
        // Shared by pay and subscribe; each outcome is posted to the main thread before it reaches
        // the game's listener.
        @Override
        public void onPaySuc(final String msg) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    mListener.onPaySuc(msg);
                }
            });
        }

        @Override
        public void onPayFail(final String msg) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    mListener.onPayFail(msg);
                }
            });
        }
    };

    /**
     * Always posts, even from the main thread, so the game's callback runs after the current call
     * returns rather than inside it.
     */
    private void onMain(Runnable runnable) {
        MAIN.post(runnable);
    }

    @Override
    public void initModule(final Activity activity, FusionsdkListener fusionsdkListener) {
        // Keeps the application context rather than the activity, so later URL and package lookups
        // do not hold on to an activity.
        mContext = activity.getApplicationContext();
        mListener = fusionsdkListener;
        initChannel(activity, new initListener() {
            @Override
            public void initSuc(final String msg) {
                // Set before posting, so getIsInit is already true when the game's initSuc runs.
                isInit = true;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mListener.initSuc(msg);
                    }
                });
            }

            @Override
            public void initFailed(final String msg) {
                LmGameLogger.e(TAG, "渠道初始化失败: " + msg);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mListener.initFailed(msg);
                    }
                });
            }
        });
    }

    @Override
    public void login(final Activity activity) {
        loginChannel(activity, new loginStateListener() {
            @Override
            public void onLoginSuc(final Map<String, String> params, final IverifyListener verifyListener) {
                // The backend check runs on a ThreadManager thread, because loginBackend waits for
                // the request's returned result.
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        loginBackend(params, verifyListener);
                    }
                });
            }

            @Override
            public void onLoginFailed(final String msg) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onLoginFailed(msg);
                    }
                });
            }

            @Override
            public void onLogout(final boolean showTip) {
                // Cleared before the game hears of the logout.
                isLogin = false;
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onLogout(showTip);
                    }
                });
            }
        });
    }

    /**
     * Checks the channel's login params with the backend, then gives the game the login JSON.
     */
    private void loginBackend(Map<String, String> params, IverifyListener verifyListener) {
        ServerLoginResult result = PolymerApiUtil.postNafCommonApi(this, getBaseUrl() + "?ct=fusion&ac=login", params, ServerLoginResult.class);
        // An empty user id means the backend did not accept the channel's params; the verify
        // listener is never called in that case.
        if (TextUtils.isEmpty(result.getUser_id())) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoginFailed("登录校验失败");
                }
            });
            return;
        }
        try {
            // Starts from the JSON the channel builds in onVerifySuccess, then puts the backend
            // fields on top, replacing any channel key with the same name. A channel string that
            // is not a JSON object throws here and ends in onLoginFailed.
            final JSONObject data = new JSONObject(verifyListener.onVerifySuccess(result));
            data.put("user_id", result.getUser_id());
            data.put("new_sign", result.getNew_sign());
            data.put("time", result.getTime());
            data.put("cp_ext", result.getCp_ext());
            data.put("guid", result.getGuid());
            data.put("channelId", String.valueOf(getChannelId()));
            data.put("channelVersion", getChannelVersion());
            data.put("packageId", getGamePackageId());
            data.put("age", result.getAge());
            data.put("realNameStatus", result.getRealNameStatus());
            data.put("isVisitors", result.getIsVisitors());
            // Set only after every field is in place, so a failure while building the JSON leaves
            // isLogin false.
            isLogin = true;
            onMain(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoginSuc(data.toString());
                }
            });
        } catch (final Exception e) {
            // Both a bad channel JSON and a failing verify listener land here and reach the game
            // as a login failure carrying the exception's message.
            LmGameLogger.Ex(TAG, e);
            onMain(new Runnable() {
                @Override
                public void run() {
                    mListener.onLoginFailed("登录失败:" + e.getMessage());
                }
            });
        }
    }

    @Override
    public void pay(final Activity activity, final FusionPayParams fusionPayParams) {
        // Rejected params never reach the backend or the channel.
        if (!fusionPayParams.verify()) {
            LmGameLogger.e(TAG, "支付参数错误: " + fusionPayParams);
            onMain(new Runnable() {
                @Override
                public void run() {
                    mListener.onPayFail("支付参数错误");
                }
            });
            return;
        }
        // Order creation runs off the main thread, and the channel's payment is then started back
        // on the main thread.
        ThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The channel's own params go in first, so each fixed key below replaces a channel
                // key with the same name; for example, a channel product_id is replaced by the
                // game's.
                Map<String, String> params = new HashMap<>(getChannelOrderSpecialParam(fusionPayParams));
                params.put("cp_order_id", fusionPayParams.getOrderId());
                params.put("product_id", fusionPayParams.getProductId());
                params.put("product_name", fusionPayParams.getProductName());
                params.put("total_price", String.valueOf(fusionPayParams.getTotalPrice()));
                params.put("role_id", fusionPayParams.getRoleId());
                params.put("server_id", fusionPayParams.getServerId());
                params.put("callback_url", fusionPayParams.getCallBackUrl());
                params.put("extension", fusionPayParams.getExtension());
                IOrder order = PolymerApiUtil.postNafCommonApi(PolymerChannelSdk.this, getBaseUrl() + "?ct=fusion&ac=create_order", params, IOrder.class);
                // An order without an id stops here with onPayFail, and payChannel is not called.
                if (TextUtils.isEmpty(order.getOrder_id())) {
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onPayFail("下单失败");
                        }
                    });
                    return;
                }
                // Attached before payChannel, so the channel can read the backend order from the
                // params.
                fusionPayParams.setNafOrder(order);
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // payResult forwards the channel's outcome to the game on the main thread.
                        payChannel(activity, fusionPayParams, payResult);
                    }
                });
            }
        });
    }

    @Override
    public void subscribe(Activity activity, FusionPayParams fusionPayParams) {
        // Goes to the channel directly, without the params check or the backend order that pay
        // makes.
        subscribeChannel(activity, fusionPayParams, payResult);
    }

    @Override
    public void logout(Activity activity, boolean isRestartActivity) {
        // isRestartActivity is passed on as the channel's showTip flag.
        logoutChannel(activity, isRestartActivity);
    }

    @Override
    public void exit(Activity activity) {
        // exitChannel returns whether the channel shows its own dialog; when it does, onExit
        // reaches the game only through clickConfirm.
        boolean ownDialog = exitChannel(activity, new dialogListener() {
            @Override
            public void clickConfirm() {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onExit();
                    }
                });
            }

            // Cancelling keeps the game running, and the game is told nothing.
            @Override
            public void clickCancel() {
            }
        });
        // Without a channel dialog, the game is told to exit at once.
        if (!ownDialog) {
            onMain(new Runnable() {
                @Override
                public void run() {
                    mListener.onExit();
                }
            });
        }
    }

    @Override
    public void submitData(Activity activity, FusionUserExtraData fusionUserExtraData) {
        submitChannelData(activity, fusionUserExtraData);
    }

    @Override
    public void showFloat(Activity activity) {
        showFloatBall(activity);
    }

    @Override
    public void hideFloat(Activity activity) {
    }

    @Override
    public void showDetailByFloatView(Activity activity) {
        showFlyingBallItem(activity);
    }

    @Override
    public void openBrowser(Activity activity, String url) {
        // Opens the URL with ACTION_VIEW; startActivity throws ActivityNotFoundException when no
        // app can handle it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public String getGamePackageId() {
        // Empty string until initModule stores the context.
        return mContext == null ? "" : mContext.getPackageName();
    }

    @Override
    public boolean getIsInit() {
        return isInit;
    }

    @Override
    public boolean getIsLogin() {
        return isLogin;
    }

    @Override
    public void onGetRealNameInfo(Activity activity, RealNameCallback onGetRealName) {
    }

    @Override
    public void uploadAccountTimes(Activity activity, long time) {
    }

    @Override
    public void checkRealNameInfo(Activity activity, CheckRealNameInfo checkRealNameInfo) {
    }

    @Override
    public boolean getCheckState() {
        // Always false unless a subclass overrides it.
        return false;
    }

    public void onDestroy(Activity activity) {
    }
}
