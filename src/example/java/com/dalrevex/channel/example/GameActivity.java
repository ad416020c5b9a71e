/*
 * Drives one scripted session against the platform singleton. onCreate starts the backend server,
 * points the Tlog URL at it, registers this activity as the result listener, starts the platform
 * with the channel user plugin and asks for login. After that, onUnionResult moves the session on
 * by event name: a channel login sends the role report, an onResult with code 50 or 51 asks once
 * for the dynamic config, and code 88 places the purchase. Either pay outcome asks the platform to
 * exit, and init failure, login failure or toExit finish the activity. Every lifecycle callback is
 * passed on to the platform after the superclass call.
 */
package com.dalrevex.channel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrevex.channel.UnionChannelUserPlugin;
import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;

import backend.BackendServer;
import fusion.sdk.channel.yingyongbao.Tlog;

/**
 * A short example game: it starts the backend stand-in, hands itself and the channel's user plugin
 * to the union platform (stand-in), and plays one session through the platform: init, login, a
 * role report of type 3, the dynamic config, one purchase and exit. It prints each result the
 * platform receives and finishes once the platform says to exit.
 */
public class GameActivity extends Activity implements UnionChannelSDK.ResultListener {
    private final UnionChannelSDK platform = UnionChannelSDK.getInstance();
    /**
     * Set by the first onResult with code 50 or 51, so a later one of those codes does not ask for
     * the dynamic config a second time.
     */
    private boolean configAsked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The server is started and the Tlog URL set before platform.start, so both are in place
        // before the plug-in begins its work.
        BackendServer.start();
        Tlog.YYB_URL_FORMAL = BackendServer.BASE_URL + "tlog";
        // Registered before start so that results raised while the platform starts already reach
        // onUnionResult.
        platform.setResultListener(this);
        platform.start(this, new UnionChannelUserPlugin());
        // Asked at once; the plug-in logs in when its channel init has succeeded.
        platform.login();
    }

    @Override
    public void onUnionResult(String event, int code, String data) {
        // A zero code and empty data are left out of the printed line, e.g. event onResult, code
        // 88, data "" prints "platform <- onResult 88".
        System.out.println("platform <- " + event + (code != 0 ? " " + code : "") + (data.isEmpty() ? "" : ": " + data));
        switch (event) {
            case "channelLoginUnion":
                platform.submitRoleData(role());
                break;
            case "onResult":
                if ((code == 50 || code == 51) && !configAsked) {
                    configAsked = true;
                    platform.getDynamicConfig("{\"scene\":\"main_city\"}");
                } else if (code == 88) {
                    platform.purchase(order());
                }
                break;
            case "onPaySuccess":
            // Success and failure of the purchase both lead to exit, so the session ends whatever
            // the pay result.
            case "onPayFai":
                platform.exit();
                break;
            case "onInitFai":
            case "onLoginFai":
            // finish() is what StartGame's loop waits for through isFinishing.
            case "toExit":
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The server and role fields here match those in order(), so the report and the purchase
     * describe the same character.
     */
    private static UnionAnalyticsParams role() {
        UnionAnalyticsParams role = new UnionAnalyticsParams();
        role.setType(3);
        role.setServerId("7");
        role.setServerName("七区 青龙");
        role.setRoleId("70001");
        role.setRoleName("云游子");
        role.setRoleLevel("35");
        role.setRoleFight("12800");
        role.setRoleVipLevel("2");
        role.setRoleServerDay(12);
        return role;
    }

    /**
     * Built fresh each time an onResult with code 88 arrives.
     */
    private static UnionPurchaseParams order() {
        UnionPurchaseParams order = new UnionPurchaseParams();
        order.setGameProductId("gem_pack_small");
        order.setGameProductName("一小袋元宝");
        order.setPrice(600);
        order.setServerId("7");
        order.setServerName("七区 青龙");
        order.setRoleId("70001");
        order.setRoleName("云游子");
        order.setRoleLevel("35");
        return order;
    }

    @Override
    protected void onStart() {
        super.onStart();
        platform.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        platform.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }
}
