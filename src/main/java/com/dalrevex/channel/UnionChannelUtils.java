/*
 * Bridges the union SDK layer to the FusionCommonSdk channel SDK through one shared instance.
 * init() sets up ImageLoader and the popup manager and forwards activity lifecycle events. The
 * union layer's init callback then starts the channel SDK. Login uses two flags, so login() may
 * come before or after channel init, and the union layer verifies each channel login before it
 * becomes a union login. report() rebuilds the role data that payment success and
 * showDynamicFunction later reuse, and for role events it may show VIP, questionnaire and image
 * dialogs, while purchase() turns a union order into channel pay parameters.
 */
package com.dalrevex.channel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dalrevex.platform.core.ActivityProxyImlp;
import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.itf.UnionSDKInitCallback;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseOrderCallback;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.crash.crashutils.GsonUtil;
import com.dalrevex.platform.log.UnionLog;
import com.dalrevex.platform.model.UnionChannelVerModule;
import com.dalrevex.platform.net.http.callback.JsonCallback;
import com.dalrevex.platform.utils.SDKRes;
import com.dalrevex.platform.verify.UnionToken;
import com.dalrevex.platform.view.ui.UnionCustomDialog;

import fusion.lm.communal.utils.various.StringUtils;
import fusion.lm.means.callback.DialogMsgCallback;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements UnionSDKInitCallback so the union layer can hand control back once it is ready;
 * init() registers this instance for that callback.
 */
public class UnionChannelUtils implements UnionSDKInitCallback {

    private static final int HEARTBEAT_TIME = 300000;
    private Handler handler;

    /**
     * Creates the single shared instance on first use; the second null check inside the lock stops
     * two threads that both passed the first check from each creating an instance.
     */
    public static UnionChannelUtils getInstance() {
        if (instance == null) {
            synchronized (UnionChannelUtils.class) {
                if (instance == null) {
                    instance = new UnionChannelUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Holds the shared instance; it stays null until getInstance() first runs.
     */
    public static UnionChannelUtils instance;

    /**
     * Asks UnionChannelSDK for the activity on every call instead of caching it, so each channel
     * call and lifecycle forward uses whatever activity the union layer holds at that moment.
     */
    public Activity getActivity() {
        return UnionChannelSDK.getInstance().getActivity();
    }

    /**
     * Decides whether the image dialog may show and records when it was shown; it is null until
     * init() runs, so showDialog must not be reached before init().
     */
    DailyPopupManager manager;

    /**
     * 初始化
     * 所有的初始化都放这里
     */
    public void init() {

        // Registers this instance first so the union layer can call initSuc(), the one place in
        // this class that starts the channel SDK.
        UnionChannelSDK.setUnionInitCallback(this);
// 在使用SDK各组件之前初始化image loader 一定初始化
        DisplayImageOptions options = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Create global configuration and initialize ImageLoader with this configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .defaultDisplayImageOptions(options)
                .build();
        // ImageLoader keeps this configuration globally and showDialog's loadImage depends on it;
        // the options keep decoded images in memory and on disk as RGB_565, and LIFO order loads
        // the newest requested image first.
        ImageLoader.getInstance().init(config);
        // The popup manager is built with the activity that is current when init() runs.
        manager= new DailyPopupManager(getActivity());
        //初始化生命周期
        UnionChannelSDK.getInstance().registerActivity(new ActivityProxyImlp() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Each override runs the proxy's own handler and then passes the event to
                // FusionCommonSdk with the current activity, so the channel SDK receives activity
                // events through this proxy.
                super.onActivityResult(requestCode, resultCode, data);
                FusionCommonSdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
            }

            @Override
            public void onBackPressed() {
                // Unlike most overrides here, back press goes only to FusionCommonSdk and super is
                // not called.
                FusionCommonSdk.getInstance().onBackPressed(getActivity());
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                super.onConfigurationChanged(newConfig);
                FusionCommonSdk.getInstance().onConfigurationChanged(getActivity(), newConfig);
            }

            @Override
            public void onStart() {
                super.onStart();
                FusionCommonSdk.getInstance().onStart(getActivity());
            }

            @Override
            public void onPause() {
                super.onPause();
                FusionCommonSdk.getInstance().onPause(getActivity());
            }

            @Override
            public void onResume() {
                super.onResume();
                FusionCommonSdk.getInstance().onResume(getActivity());
            }

            @Override
            public void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                FusionCommonSdk.getInstance().onNewIntent(getActivity(),intent);
            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
                // The permission result is likewise forwarded without calling super.
                FusionCommonSdk.getInstance().onRequestPermissionsResult(getActivity(),requestCode,permissions,grantResults);
            }

            @Override
            public void onStop() {
                super.onStop();
                FusionCommonSdk.getInstance().onStop(getActivity());
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                FusionCommonSdk.getInstance().onDestroy(getActivity());
            }

            @Override
            public void onRestart() {
                super.onRestart();
                Log.d("FusionCommonSdk", "FusionCommonSdk onRestart: ");
                FusionCommonSdk.getInstance().onRestart(getActivity());

            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                super.onWindowFocusChanged(hasFocus);
                FusionCommonSdk.getInstance().onWindowFocusChanged(getActivity(), hasFocus);
            }

            @Override
            public void onCreate() {
                // onCreate is the one event here not passed on to FusionCommonSdk.
                super.onCreate();
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                super.onSaveInstanceState(outState);
                FusionCommonSdk.getInstance().onSaveInstanceState(getActivity(), outState);
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {
                super.onRestoreInstanceState(savedInstanceState);
                FusionCommonSdk.getInstance().onRestoreInstanceState(getActivity(),savedInstanceState);
            }
        });
    }

    /**
     * Set by login(); lets the channel init callback start a login that was requested before
     * channel init finished.
     */
    private boolean canLogin = false;
    /**
     * Together with canLogin this orders login after init: if login() runs first, canLogin is true
     * and this is false, so nothing happens until the channel initSuc sees canLogin and logs in;
     * if init finishes first, login() logs in itself.
     */
    private boolean initSuccess = false;

    /**
     * Role data built by the latest report(); onPaySuc and showDynamicFunction reuse it and skip
     * their extra work while it is null.
     */
    FusionUserExtraData userExtraData;

    /**
     * Starts the channel SDK; its listener turns each channel event into the matching
     * UnionChannelSDK call.
     */
    private void initSDK() {
        //初始化渠道sdk
        FusionCommonSdk.getInstance().FusionInit(getActivity(), new FusionsdkListener() {

            @Override
            public void initSuc(String msg) {
                // Marked before the pending-login check so that a login() arriving after this
                // point logs in directly.
                initSuccess = true;
                UnionChannelSDK.getInstance().onInitSuccess();
                if (canLogin) {
                    FusionCommonSdk.getInstance().FusionLogin(getActivity());
                }
            }

            @Override
            public void initFailed(String msg) {
                Log.d("initSuc", "initFailed: ");
                // Init failure is reported but initSuccess stays false, so a later login() only
                // sets canLogin and starts no login.
                UnionChannelSDK.getInstance().onInitFai();
            }


            @Override
            public void onResult(int code, String msg) {

            }

            @Override
            public void onLoginSuc(String data) {
                Log.d("initSuc", "onLoginSuc");
                try {
                    // Every key below is read with getString, which throws when a key is missing,
                    // so the whole set including age, realNameStatus and isVisitors must be
                    // present or the catch below reports a failed login.
                    JSONObject jsonObject = new JSONObject(data);
                    // 用户 UID
                    String cur_uid = jsonObject.getString("user_id");
                    // 校验字符串
                    String new_sign = jsonObject.getString("new_sign");
                    // 时间
                    String timestamp = jsonObject.getString("time");
                    // 透传字段
                    String cp_ext = jsonObject.getString("cp_ext");
                    // 用户数据校验的唯一标识
                    String guid = jsonObject.getString("guid");
                    // 渠道 ID
                    String channelId = jsonObject.getString("channelId");
                    // 渠道版本
                    String channelVersion = jsonObject.getString("channelVersion");
                    // 包 ID
                    String packageId = jsonObject.getString("packageId");
                    // 年龄
                    String age = jsonObject.getString("age");
                    // 实名状态
                    String realNameStatus = jsonObject.getString("realNameStatus");
                    // 是否游客
                    String isVisitors = jsonObject.getString("isVisitors");


                    // The verify request nests the signed fields under creq and also carries the
                    // raw login JSON as channelExtrasParams.
                    Map<String, Object> channel = new HashMap<>();
                    Map<String, Object> channelVer = new HashMap<>();
                    channelVer.put("sign", new_sign);
                    channelVer.put("userId", cur_uid);
                    channelVer.put("time", timestamp);
                    channelVer.put("guid", guid);
                    channelVer.put("ext", cp_ext);
                    channelVer.put("channelExtrasParams", data);
                    channel.put("creq", channelVer);
                    // The verify response's status decides the outcome; a failed request goes to
                    // onFailure and becomes a failed login.
                    UnionChannelSDK.getInstance().verifyChannelUser(channel, new JsonCallback<UnionChannelVerModule>() {
                        @Override
                        public void onSuccess(UnionChannelVerModule result) {
                            // Only status 1 continues to the union login; any other is a failed login.
                            if (result.getData().getCres().getStatus() == 1) {
                                // The union token takes the open id and sign from the verify
                                // response, and its channel token is left empty.
                                UnionToken token = new UnionToken();
                                UnionToken.CresBean cres = new UnionToken.CresBean();
                                cres.setChannelOpenId(result.getData().getCres().getChannelOpenId());
                                cres.setChannelToken("");
                                cres.setSign(result.getData().getCres().getSign());
                                token.setCresBean(cres);
                                UnionChannelSDK.getInstance().channelLoginUnion(token);
                            } else {
                                UnionChannelSDK.getInstance().onLoginFai();
                            }
                        }

                        @Override
                        public void onFailure(Exception result) {
                            UnionChannelSDK.getInstance().onLoginFai();
                        }
                    });

                } catch (Exception e) {
                    // Malformed or incomplete login JSON ends here as a union login failure.
                    e.printStackTrace();
                    UnionChannelSDK.getInstance().onLoginFai();
                }
            }

            @Override
            public void onLoginFailed(String errMsg) {
                Log.d("onLoginFailed", "onLoginFai: ");
                // A channel login failure maps straight to a union login failure without any
                // verify request.
                UnionChannelSDK.getInstance().onLoginFai();
            }

            @Override
            public void onLogout(boolean state) {
                Log.d("onLogout", "onLogout: ");
                UnionChannelSDK.getInstance().onLogout();
            }

            @Override
            public void onPaySuc(String extension) {
                // Payment success is reported before the role data check, so it is sent even when
                // report() has never run.
                UnionChannelSDK.getInstance().onPaySuccess();
                if (userExtraData == null) {
                    return;
                }
                // This sets the data type of the shared role data to 3, so later readers such as
                // showDynamicFunction see type 3 whatever report() last set.
                userExtraData.setDataType(3);
                FusionCommonSdk.getInstance().FusionShowVip(getActivity(), userExtraData, new ShowVipCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String
                            data) {
                        // VIP results go back to the union layer as code 50 with the channel data
                        // on success, or code 51 with an empty string on failure.
                        UnionChannelSDK.getInstance().onResult(50, data);
                    }

                    @Override
                    public void onFailed(int code, String msg, String
                            data) {
                        UnionChannelSDK.getInstance().onResult(51, "");
                    }
                });
            }

            @Override
            public void onPayFail(String extension) {
                UnionChannelSDK.getInstance().onPayFai();
            }

            @Override
            public void onExit() {

                UnionChannelSDK.getInstance().toExit();
            }
        });
    }


    /**
     * 登录
     */
    public void login() {
        // The flag is set even while init is pending, so the channel init callback can start the
        // login later.
        canLogin = true;
        if (initSuccess) {
            FusionCommonSdk.getInstance().FusionLogin(getActivity());
        }
    }


    /**
     * 退出登录
     */
    public void logout() {
        // The union layer is not told here; its onLogout is called from the channel listener's
        // onLogout.
        FusionCommonSdk.getInstance().FusionLogout(getActivity(), false);
    }

    /**
     * 切换账号
     */
    public void switchAccount() {
    }

    /**
     * 退出游戏
     */
    public void exit() {
        // The union layer's toExit is called from the channel listener's onExit, not here.
        FusionCommonSdk.getInstance().FusionExit(getActivity());
    }

    /**
     * 上报
     */
    public void report(UnionAnalyticsParams unionAnalyticsParams) {
        // The event goes to the union layer before the channel copy is built, and every call
        // replaces the previous role data with a new object.
        UnionChannelSDK.getInstance().report(unionAnalyticsParams);
        userExtraData = new FusionUserExtraData();

        // Types 1 to 5 are copied to the data type; any other type leaves the new object's default
        // in place.
        if (unionAnalyticsParams.getType() == 1) {
            userExtraData.setDataType(1);
        }

        if (unionAnalyticsParams.getType() == 2) {
            userExtraData.setDataType(2);
        }
        if (unionAnalyticsParams.getType() == 3) {
            userExtraData.setDataType(3);
        }

        if (unionAnalyticsParams.getType() == 4) {
            userExtraData.setDataType(4);
        }

        if (unionAnalyticsParams.getType() == 5) {
            userExtraData.setDataType(5);
        }
        userExtraData.setServerId(unionAnalyticsParams.getServerId());
        userExtraData.setServerName(unionAnalyticsParams.getServerName());
        userExtraData.setRoleId(unionAnalyticsParams.getRoleId());
        userExtraData.setRoleName(unionAnalyticsParams.getRoleName());
        // An empty role level is sent as 0; any other text must parse as an int, so "35" gives 35
        // and "" gives 0.
        userExtraData.setRoleLevel(Integer.parseInt(StringUtils.isEmpty(unionAnalyticsParams.getRoleLevel()) ? "0" : unionAnalyticsParams.getRoleLevel()));
        // Profession, gender, party and balance fields are fixed values here, not taken from the
        // params.
        userExtraData.setProfessionId("0");
        userExtraData.setProfession("无");
        userExtraData.setPower(unionAnalyticsParams.getRoleFight());
        // VIP level follows the same rule as role level: empty gives 0, otherwise it is parsed as
        // an int.
        userExtraData.setVip(Integer.parseInt(StringUtils.isEmpty(unionAnalyticsParams.getRoleVipLevel()) ? "0" : unionAnalyticsParams.getRoleVipLevel()));
        userExtraData.setRoleGender("女");
        //无法获得该字段的，可以直接传0
        userExtraData.setPayTotal(0);
        //无法获得该字段的，可以直接传0
        userExtraData.setRemainCoinNum(0);
        //CP侧无工会明确传递1
        userExtraData.setPartyId("1");
        //CP侧无工会明确传递无
        userExtraData.setPartyName("无");
        //CP侧无工会明确传递1
        userExtraData.setPartyRoleId(1);
        //CP侧无工会明确传递无
        userExtraData.setPartyRoleName("无");
        //时间戳(秒)
        userExtraData.setRoleCreateTime((int) (System.currentTimeMillis() / 1000));
        //角色创建距今多少天
        userExtraData.setRoleServerDay(0);
        //角色拥有的金币数
        userExtraData.setBalance("0");
        userExtraData.setFriendShip("无");

        // This replaces the 0 set above with the day count from the params.
        userExtraData.setRoleServerDay(unionAnalyticsParams.getRoleServerDay());
        // Role data is submitted for every event type; the VIP and questionnaire checks below run
        // only for types 3 and 4, and the dialog request only for type 3.
        FusionCommonSdk.getInstance().FusionSubmitData(getActivity(), userExtraData);
        if (unionAnalyticsParams.getType() == 3 || unionAnalyticsParams.getType() == 4) {
            FusionCommonSdk.getInstance().FusionShowVip(getActivity(), userExtraData, new ShowVipCallback() {
                @Override
                public void onSuccess(int code, String msg, String
                        data) {
                    // Same 50 and 51 mapping as after a payment.
                    UnionChannelSDK.getInstance().onResult(50, data);
                }

                @Override
                public void onFailed(int code, String msg, String
                        data) {
                    UnionChannelSDK.getInstance().onResult(51, "");
                }
            });
            // Questionnaire check results come back as 53 on success and 54 on failure, both with
            // an empty string.
            FusionCommonSdk.getInstance().FusionCheckShowQuestionnaire(getActivity(), userExtraData, new ShowQuestionCallback() {
                @Override
                public void onSuccess(int code, String
                        msg) {
                    UnionChannelSDK.getInstance().onResult(53, "");
                }

                @Override
                public void onFailed(int code, String
                        msg) {
                    UnionChannelSDK.getInstance().onResult(54, "");
                }
            });
        }
        if (unionAnalyticsParams.getType() == 3) {
            // Example: a success payload with link, text and a background_url starting with
            // "https:" leads to showDialog with that image and link; any other background_url
            // shows nothing.
            FusionCommonSdk.getInstance().FusionDialog(getActivity(), userExtraData, new DialogMsgCallback() {
                @Override
                public void onSuccess(int code, String msg, String
                        data) {
                    Log.d("FusionDialog onSuccess", "code:" + code + ",msg:" + msg + ",data:" + data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // link and text must be present, since getString throws JSONException on a
                        // missing key.
                        String link = jsonObject.getString("link");
                        String text = jsonObject.getString("text");
                        // A missing key gives no "https:" prefix, so the check below then shows
                        // nothing.
                        final String background_url = jsonObject.optString("background_url");

                        if (background_url != null && background_url.startsWith("https:")) {
                            // showDialog inflates and shows views, so it is posted to the UI
                            // thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog(getActivity(), background_url, link);
                                }
                            });
                        }

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                }

                @Override
                public void onFailed(int code, String msg, String
                        data) {
                    Log.d("FusionDialog onFailed", "code:" + code + ",msg:" + msg + ",data:" + data);
                }
            }, "3");
        }
    }

    /**
     * 展示动态功能
     */
    public void showDynamicFunction(UnionAnalyticsParams extraData) {
        // Depends on role data from an earlier report(); before that the call does nothing.
        if (userExtraData == null) {
            return;
        }
        if (extraData.getType() == 3) {
            // Only type 3 runs the questionnaire; whether it succeeds or fails, the same check
            // with the stored role data follows and reports 53 or 54.
            FusionCommonSdk.getInstance().FusionQuestionnaire(getActivity(), new FusionQuestionnaire() {
                @Override
                public void onSuccess(int code, String data) {
                    FusionCommonSdk.getInstance().FusionCheckShowQuestionnaire(getActivity(), userExtraData, new ShowQuestionCallback() {
                        @Override
                        public void onSuccess(int code, String
                                msg) {
                            UnionChannelSDK.getInstance().onResult(53, "");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            UnionChannelSDK.getInstance().onResult(54, "");
                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    FusionCommonSdk.getInstance().FusionCheckShowQuestionnaire(getActivity(), userExtraData, new ShowQuestionCallback() {
                        @Override
                        public void onSuccess(int code, String
                                msg) {
                            UnionChannelSDK.getInstance().onResult(53, "");
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            UnionChannelSDK.getInstance().onResult(54, "");
                        }
                    });
                }
            });
        }
    }

    /**
     * 支付
     */
    public void purchase(UnionPurchaseParams payParams) {
        // The order request carries the union token's channel open id under creq, so getUnionTK()
        // must already return a token when purchase() is called.
        Map<String, Object> stringObjectMap = new WeakHashMap<>();
        Map<String, Object> creqSubMap = new WeakHashMap<>();
        creqSubMap.put("channelOpenID", UnionChannelSDK.getInstance().getUnionTK().getCresBean().getChannelOpenId());
        stringObjectMap.put("creq", creqSubMap);
        UnionChannelSDK.getInstance().onPayOrder(payParams, stringObjectMap, new UnionPurchaseOrderCallback() {
            @Override
            public void order(UnionPurchaseParams order) {
                // Runs when the union layer returns the order; each pay field is mapped from it,
                // and FusionPay is then called with the result.
                FusionPayParams fusionPayParams = new FusionPayParams();
                // 购买数量
                fusionPayParams.setBuyNum(1);
                // The same channel order code is used as both extension and order id, and the
                // channel price string is parsed as an int for both unit and total price with a
                // buy count of 1, so "600" gives 600 and 600.
                fusionPayParams.setCallBackUrl(order.getcResNotifyUrl());
                // CP 透传字段
                fusionPayParams.setExtension(order.getChannelResOrderCode());
                // CP 的订单号
                fusionPayParams.setOrderId(order.getChannelResOrderCode());
                // 公会名称
                fusionPayParams.setPartyName("无");
                // 单价
                fusionPayParams.setPer_price(Integer.parseInt(order.getcResChannelProductPrice()));
                // 商品描述
                fusionPayParams.setProductDesc(order.getGameProductName());
                // 商品 ID
                fusionPayParams.setProductId(order.getCResChannelProductCode());
                // 商品名称
                fusionPayParams.setProductName(order.getGameProductName());
                // 游戏币兑换比例
                fusionPayParams.setRatio(100);
                // 角色游戏币余额
                fusionPayParams.setRemainCoinNum(0);
                // CP 角色 ID
                fusionPayParams.setRoleId(order.getRoleId());
                // CP 角色等级
                fusionPayParams.setRoleLevel(Integer.parseInt(StringUtils.isEmpty(order.getRoleLevel()) ? "0" : order.getRoleLevel()));
                // CP 角色名
                fusionPayParams.setRoleName(order.getRoleName());
                // 角色所在服务器 ID
                fusionPayParams.setServerId(order.getServerId());
                // 角色所在服务器名称
                fusionPayParams.setServerName(order.getServerName());
                // 时间戳，单位毫秒
                fusionPayParams.setTime(System.currentTimeMillis());
                // 总价
                fusionPayParams.setTotalPrice(Integer.parseInt(order.getcResChannelProductPrice()));
                // VIP 等级
                fusionPayParams.setVip("");
                // Logs the full pay parameters as JSON before paying.
                UnionLog.d(GsonUtil.GsonString(fusionPayParams));
                FusionCommonSdk.getInstance().FusionPay(getActivity(), fusionPayParams);
            }
        });

    }

    /**
     * 初始化成功回调，随后初始化渠道sdk
     */
    @Override
    public void initSuc() {
        // Called by the union layer once its own init succeeds; starting the channel SDK only here
        // keeps channel init after union init.
        Log.d("initSuc", "initSuc: ");
        initSDK();
    }

    /**
     * Builds a full-screen image dialog with a checkbox, a close area and a link button; it
     * returns early without a context or when the window lacks focus.
     */
    public void showDialog(Activity context, String imageUrl, String link) {
        if (context == null) {
            return;
        }

        if (!context.hasWindowFocus()) {
            return;
        }

        UnionCustomDialog.Builder builder = new UnionCustomDialog.Builder(
                context);

        // Layout, view ids and style are looked up by name through SDKRes at run time.
        View customView = LayoutInflater.from(context).inflate(SDKRes.getResId(context, "jiugong_tap_alert", "layout"), null);
        final ImageView image = customView.findViewById(SDKRes.getId(context, "jiugong_tap_image"));

        final FrameLayout outerFrame = customView.findViewById(SDKRes.getId(context, "jiugong_temp_a"));
        final CheckBox check = customView.findViewById(SDKRes.getId(context, "jiugong_tap_check"));
        Button jiugong_tap_arrow = customView.findViewById(SDKRes.getId(context, "jiugong_tap_arrow"));

        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only records the tick; it takes effect in the dismiss listener.
                isCheckedUser=isChecked;

            }
        });
        // Full size on both axes, and closable by touching outside or by the back key.
        UnionCustomDialog customDialog = builder
                .cancelTouchout(true)
                .view(customView)
                .widthpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .heightpx(ViewGroup.LayoutParams.MATCH_PARENT)
                .style(SDKRes.getResId(context, "union_full_dialog", "style"))
                .build();

        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every dismissal records the display time; a checked box also calls setSevenDays,
                // and is then cleared so that the next dialog starts unticked.
                manager.updateDisplayTime();
                if(isCheckedUser){
                    manager.setSevenDays();
                }
                isCheckedUser = false;
            }
        });

        // Tapping the outer frame only closes the dialog; the arrow button closes it and then
        // opens the link in an external browser.
        outerFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        jiugong_tap_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                customDialog.dismiss();
                UnionChannelSDK.getInstance().openExternalBrowser(link);
            }
        });

        ImageLoader imageLoader = ImageLoader.getInstance();
        // Loading is asynchronous; a failed load leaves the image view empty while the dialog may
        // still be shown.
        imageLoader.loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                Log.d("TAG", "onLoadingStarted: ");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                Log.d("onLoadingComplete", "isShowingisShowingisShowingisShowing");
                // The bitmap is set on this dialog's image view even if the dialog is already
                // visible.
                image.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Log.d("TAG", "onLoadingCancelled");
            }
        });
        // The dialog is shown right after loading starts rather than after it completes, and only
        // when the popup manager's shouldShowDialog allows it; dismissal then updates the manager
        // through the listener above.
        if (!customDialog.isShowing()&&manager.shouldShowDialog()) {
            customDialog.show();
        }
    }

    /**
     * Checkbox state shared by every dialog from this instance; it is reset to false on each
     * dismissal.
     */
    boolean isCheckedUser=false;
}
