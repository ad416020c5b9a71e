/*
 * Application subclass that forwards process lifecycle events to FusionCommonSdk and, at creation,
 * sets up crash logging, the LM logger and the OAID option. Each override calls super before
 * handing the event to the SDK, so the framework has finished its own work before the SDK sees it.
 */
package com.dalrevex.channel;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.crash.UnionCrashHandler;

import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.proxy.FusionCommonSdk;

/**
 * 渠道sdk游戏初始化在这里进行
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        // Super runs first so the Application is fully created before the SDK hooks and the crash
        // handler receive it.
        super.onCreate();

        // 添加sdk的Application生命周期回调到游戏Application中
        FusionCommonSdk.getInstance().onApplicationCreate(this);


        // 初始化崩溃日志监听
        UnionCrashHandler.getInstance().init(this);

        LmGameLogger.init(true); // LM SDK 日志开关，传true表示显示调试信息

        /**
         * 配置是否需要使用请求OAid
         */
        UnionChannelSDK.setSupportedRequestOAID(false); // true-需要OAid false-不需要OAid
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext so the base context is already attached when the SDK
        // is given it.
        FusionCommonSdk.getInstance().onApplicationAttachBaseContextInApplication(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FusionCommonSdk.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        FusionCommonSdk.getInstance().onApplicationTerminate(this);
    }
}
