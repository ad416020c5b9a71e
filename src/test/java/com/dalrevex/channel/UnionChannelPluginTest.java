/*
 * Drives UnionChannelSDK through UnionChannelUserPlugin under Robolectric and checks the events
 * its result listener gets. setUp starts BackendServer, points Tlog at it, logs YSDK out and drops
 * the UnionChannelUtils singleton, so every test begins uninitialised. Each test calls start()
 * before anything else, usually through login(), and then awaits events; await consumes each event
 * it matches, so events left over at the end mean unexpected callbacks. Other checks read
 * ShadowLog lines and the calls YSDKApi records.
 */
package com.dalrevex.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import backend.BackendServer;

import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import fusion.sdk.channel.yingyongbao.Tlog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The union bridge's jobs, each run from the union platform stand-in's call through
 * UnionChannelUserPlugin, UnionChannelUtils, the fusion core, Yyb, YSDK and the backend stand-in to
 * the result the platform receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnionChannelPluginTest {
    /**
     * Each result is stored as event, then the code only when non-zero, then the data, all
     * space-separated: code 50 with data {...} becomes "onResult 50 {...}".
     */
    private final List<String> events = new ArrayList<>();
    private final UnionChannelSDK platform = UnionChannelSDK.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        BackendServer.start();
        // Tlog reports go to the tlog route of the server started just above.
        Tlog.YYB_URL_FORMAL = BackendServer.BASE_URL + "tlog";
        YSDKApi.logout();
        // Dropping the cached instance makes getInstance build fresh state, so one test's role
        // data or dialogs do not carry into the next.
        UnionChannelUtils.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        platform.setResultListener((event, code, data) -> events.add(event + (code != 0 ? " " + code : "") + " " + data));
    }

    /** Runs the main looper until an event starts with prefix; removes it and answers its data. */
    private String await(String prefix) throws InterruptedException {
        // Each round advances the looper clock one second and sleeps 50 ms of real time, so up to
        // 200 s of looper time and about ten seconds of real time pass before the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (String event : events) {
                // The prefix must be followed by a space, so "onResult 5" cannot match an
                // "onResult 50 ..." event.
                if (event.startsWith(prefix + " ")) {
                    // Removing and returning at once keeps the list from being modified
                    // mid-iteration and makes a second await for the same prefix wait for a new
                    // event.
                    events.remove(event);
                    return event.substring(prefix.length() + 1);
                }
            }
            Thread.sleep(50);
        }
        // fail throws, so the null below is never returned.
        fail("no " + prefix + " in " + events);
        return null;
    }

    /** Runs the main looper for about a second of real time. */
    private void settle() throws InterruptedException {
        // Twenty rounds give about one second of real time and twenty seconds of looper time,
        // enough for stray events to show up before a test asserts there are none.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    private void start() {
        // A new plugin object is passed on every call, and a second start re-runs initialisation.
        platform.start(activity, new UnionChannelUserPlugin());
    }

    private JSONObject login() throws Exception {
        start();
        platform.login();
        // Only the cres object from the channelLoginUnion data is returned.
        return new JSONObject(await("channelLoginUnion")).getJSONObject("cres");
    }

    /**
     * Only the type, role id and level vary between reports; server, name and VIP level stay
     * fixed.
     */
    private static UnionAnalyticsParams role(int type, String roleId, String level) {
        UnionAnalyticsParams role = new UnionAnalyticsParams();
        role.setType(type);
        role.setServerId("s7");
        role.setServerName("server seven");
        role.setRoleId(roleId);
        role.setRoleName("hero");
        role.setRoleLevel(level);
        role.setRoleVipLevel("2");
        return role;
    }

    @Test
    public void initReachesOnInitSuccessAndWithoutQqAppkeyOnInitFai() throws Exception {
        start();
        await("onInitSuccess");
        // Emptying qq_appkey and starting again must fail initialisation.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("qq_appkey", "");
        start();
        await("onInitFai");
    }

    @Test
    public void loginWaitsForInitRunsOnceAndEndsInChannelLoginUnion() throws Exception {
        start();
        // login is called without awaiting onInitSuccess, so the login has to wait for
        // initialisation itself.
        platform.login();
        // Immediately after the call, YSDK's login record is still 0.
        assertEquals(0, YSDKApi.getLoginRecord(new UserLoginRet()));
        JSONObject cres = new JSONObject(await("channelLoginUnion")).getJSONObject("cres");
        assertEquals(platform.getUnionTK().getCresBean().getChannelOpenId(), cres.getString("channelOpenId"));
        assertTrue(cres.getString("channelOpenId").matches("\\d+"));
        // The sign must be 32 lowercase hex characters.
        assertTrue(cres.getString("sign").matches("[0-9a-f]{32}"));
        // onInitSuccess is awaited after the login result, so it was already queued before the
        // login finished.
        await("onInitSuccess");
        settle();
        // After settling nothing else is queued, so that login produced exactly one
        // channelLoginUnion.
        assertTrue(events.toString(), events.isEmpty());

        platform.login();
        JSONObject again = new JSONObject(await("channelLoginUnion")).getJSONObject("cres");
        // A second login yields a different channelOpenId.
        assertNotEquals(cres.getString("channelOpenId"), again.getString("channelOpenId"));
    }

    @Test
    public void aLoginTheBackendCannotCheckOrTheUnionRefusesEndsInOnLoginFai() throws Exception {
        BackendServer.stop();
        try {
            start();
            platform.login();
            await("onLoginFai");
            assertFalse(events.toString().contains("channelLoginUnion"));
        } finally {
            BackendServer.start();
        }
        // No start() here: the plugin set up in the block above is reused.
        platform.refuseNextUser();
        platform.login();
        await("onLoginFai");
        assertFalse(events.toString().contains("channelLoginUnion"));
    }

    @Test
    public void reportTypesOneToFiveAndOnlyThreeAndFourGetTheVipResult() throws Exception {
        start();
        await("onInitSuccess");
        // Types are sent out of order, so the check does not depend on the sequence.
        for (int type : new int[]{1, 2, 5, 3, 4}) {
            platform.submitRoleData(role(type, "r7", "35"));
            // userExtraData's type is checked right after the call, so submitRoleData stores it
            // synchronously.
            assertEquals(type, UnionChannelUtils.getInstance().userExtraData.getDataType());
            if (type >= 3 && type <= 4) {
                JSONObject vip = new JSONObject(await("onResult 50"));
                // The VIP result's qr_code carries "vip_" plus the role id, and its text begins
                // with the role name.
                assertTrue(vip.getString("qr_code").contains("vip_r7"));
                assertTrue(vip.getString("text").startsWith("hero"));
            }
        }
        settle();
        // Types 1, 2 and 5 produced no result, since every awaited result was consumed.
        assertTrue(events.toString(), events.isEmpty());
        int reports = platform.getReports().size();
        try {
            platform.submitRoleData(role(2, "r7", "三十五"));
            fail("a non-numeric role level should throw");
        } catch (NumberFormatException expected) {
            // The report count grew by one even though the call threw, so the report is recorded
            // before the level is parsed.
            assertEquals(reports + 1, platform.getReports().size());
        }
    }

    @Test
    public void dynamicConfigFillsCommentAndVipAndEmptiesThemWhenTheWindowsFail() throws Exception {
        start();
        platform.submitRoleData(role(3, "r8", "40"));
        await("onResult 50");
        platform.getDynamicConfig("{\"scene\":\"city\"}");
        // The dynamic config reflects the role reported just before: its comment link ends with
        // that role's id.
        JSONObject app = new JSONObject(await("onResult 88")).getJSONObject("data").getJSONObject("app");
        JSONObject comment = app.getJSONObject("comment");
        assertEquals(2, comment.getInt("openStatus"));
        assertTrue(comment.getString("jumpData").endsWith("role_id=r8"));
        assertEquals(comment.getString("jumpData"), new JSONObject(comment.getString("showData")).getString("content"));
        JSONObject vip = app.getJSONObject("vip");
        assertEquals(2, vip.getInt("openStatus"));
        assertEquals("我爱你", new JSONObject(vip.getString("showData")).getString("subTitle"));

        // An empty role id yields result 51 instead of 50, and the next config has both entries
        // closed, with empty JSON for showData and an empty jumpData.
        platform.submitRoleData(role(3, "", "40"));
        await("onResult 51");
        platform.getDynamicConfig("{}");
        app = new JSONObject(await("onResult 88")).getJSONObject("data").getJSONObject("app");
        for (String entry : new String[]{"comment", "vip"}) {
            assertEquals(0, app.getJSONObject(entry).getInt("openStatus"));
            assertEquals("{}", app.getJSONObject(entry).getString("showData"));
        }
        assertEquals("", app.getJSONObject("comment").getString("jumpData"));
    }

    @Test
    public void purchaseTurnsThePlatformOrderIntoFusionPayParamsAndFailsUnpaid() throws Exception {
        login();
        UnionPurchaseParams order = new UnionPurchaseParams();
        order.setGameProductId("gem_small");
        order.setGameProductName("一小袋元宝");
        order.setPrice(600);
        order.setServerId("s7");
        order.setServerName("server seven");
        order.setRoleId("r7");
        order.setRoleName("hero");
        order.setRoleLevel("35");
        // The record paid is never set, so the purchase ends in onPayFai.
        platform.purchase(order);
        await("onPayFai");
        JSONObject pay = null;
        // The last UnionSDK log line that starts like a JSON object is taken as the fusion pay
        // parameters.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UnionSDK")) {
            pay = log.msg.startsWith("{\"") ? new JSONObject(log.msg) : pay;
        }
        // orderId must equal the channel order code that purchase wrote back onto the same order
        // object.
        assertEquals(order.getChannelResOrderCode(), pay.getString("orderId"));
        assertEquals("gem_small", pay.getString("productId"));
        assertEquals(600, pay.getInt("totalPrice"));
        assertEquals(35, pay.getInt("roleLevel"));
        assertEquals(order.getcResNotifyUrl(), pay.getString("callBackUrl"));
        List<String> calls = YSDKApi.getRecordedCalls();
        // The price of 600 shows up as 60 in the recharge call YSDK records.
        assertTrue(calls.get(calls.size() - 1).startsWith("recharge 1,60,"));

        order.setRoleLevel(""); // as a report may leave it
        // An empty role level must not throw; the purchase still ends in onPayFai.
        platform.purchase(order);
        await("onPayFai");
    }

    @Test
    public void logoutExitAndALifecycleCallReachTheChannel() throws Exception {
        login();
        platform.logout();
        await("onLogout");
        platform.exit();
        ArrayList<View> cancel = new ArrayList<>();
        // Buttons are found by their visible text in the latest dialog's view tree.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(cancel, "暂不", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        settle();
        // After settling, cancelling the exit dialog produced no toExit event.
        assertFalse(events.toString(), events.toString().contains("toExit"));
        platform.exit();
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确认", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(confirm.size() - 1).performClick(); // the button, after the message that says 确认
        await("toExit");
        platform.onActivityResult(7, 8, null);
        List<String> calls = YSDKApi.getRecordedCalls();
        // onActivityResult reaches YSDK with its two codes; the null intent does not appear in the
        // recorded call.
        assertEquals("onActivityResult 7,8", calls.get(calls.size() - 1));
    }

    @Test
    public void theHostsOtherCallsReachYybAndItsYsdkHandlers() throws Exception {
        // The test activity is registered with a MAIN/LAUNCHER filter so that Yyb logs it as the
        // launch activity.
        ComponentName launcher = activity.getComponentName(); // declared as the game's manifest would
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(launcher, main);
        login();
        platform.onNewIntent(new Intent());
        platform.onRestart();
        // The permission result is logged as granted because its only entry is 0.
        platform.onRequestPermissionsResult(1110, new String[]{"android.permission.CAMERA"}, new int[]{0});
        assertTrue(logged("Yyb", "当前Activity：android.app.Activity为启动的activity"));
        assertTrue(logged("Yyb", "onRestart"));
        assertTrue(logged("PermissionHelper", "request 1110 android.permission.CAMERA granted=true"));

        // Closing YSDK's window has to reach the platform as a logout.
        YSDKApi.deliverWindowClose();
        await("onLogout");
        YSDKApi.deliverCrashReport();
        List<String> calls = YSDKApi.getRecordedCalls();
        // A crash report from YSDK must be answered with a crashReport call on YSDKApi.
        assertTrue(calls.get(calls.size() - 1).startsWith("crashReport new Upload extra crashing message for bugly on "));

        YSDKApi.setNextLoginUiFailed();
        platform.login();
        await("onLoginFai");
        // A kicked-out login UI result still ends in a successful channelLoginUnion, while a
        // failed one ends in onLoginFai.
        YSDKApi.setNextLoginUiKickedOut();
        platform.login();
        await("channelLoginUnion");
        YSDKApi.setNextLoginUiPlatform(ePlatform.WX);
        platform.login();
        await("channelLoginUnion");
        assertEquals(ePlatform.WX.val(), YSDKApi.getLoginRecord(new UserLoginRet()));
        String verified = null;
        // The last verifyChannelUser line is the one from the WX login, and it must carry ext=wx.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UnionSDK")) {
            verified = log.msg.startsWith("verifyChannelUser ") ? log.msg : verified;
        }
        assertTrue(verified, verified.contains("ext=wx,"));
    }

    /**
     * Matches only whole, exact messages under the given tag.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(tag)) {
            if (log.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void promotionShowsOnceADayThenSevenDaysAfterTheTickAndItsArrowOpensTheLink() throws Exception {
        start();
        UnionChannelUtils utils = UnionChannelUtils.getInstance();
        // The backend serves an image sized by the w and h parameters, so a width of 300 shows the
        // image came from this URL.
        String image = BackendServer.BASE_URL + "union/image/like_r9.png?w=300&h=200";
        String link = BackendServer.BASE_URL + "union/review?role_id=r9";
        utils.showDialog(activity, image, link);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView view = dialog.findViewById(activity.getResources().getIdentifier("jiugong_tap_image", "id", activity.getPackageName()));
        // Waits up to about ten seconds of real time for the image to load into the view.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(300, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
        dialog.dismiss();

        // shown counts every dialog shown so far in the test: zero hours back shows nothing new,
        // and 25 hours back shows a second one.
        assertEquals(1, shown(utils, image, link, 0));
        assertEquals(2, shown(utils, image, link, 25));
        dialog = ShadowDialog.getLatestDialog();
        CheckBox check = dialog.findViewById(activity.getResources().getIdentifier("jiugong_tap_check", "id", activity.getPackageName()));
        // Ticking the box before the arrow is what the later start reads as the seven-day choice.
        check.setChecked(true);
        dialog.findViewById(activity.getResources().getIdentifier("jiugong_tap_arrow", "id", activity.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(Looper.getMainLooper()).idle();
        start(); // the next game start reads the seven-day choice
        // 144 hours back shows nothing new, and the further 192 hours shows a third dialog.
        assertEquals(2, shown(utils, image, link, 6 * 24));
        assertEquals(3, shown(utils, image, link, 8 * 24));
    }

    /** Moves the last display back by hours, asks for the dialog, answers how many were shown. */
    private int shown(UnionChannelUtils utils, String image, String link, int hours) {
        // Pending posts run first so a write from the previous display cannot overwrite the
        // shifted time.
        shadowOf(Looper.getMainLooper()).idle();
        android.content.SharedPreferences prefs = activity.getSharedPreferences("popup_cache", Context.MODE_PRIVATE);
        // Shifts are subtracted from whatever display_time holds, so consecutive calls add up
        // unless something rewrites it between them; 25 hours moves it back 90,000,000 ms. commit
        // writes synchronously, so showDialog reads the new value.
        prefs.edit().putLong("display_time", prefs.getLong("display_time", 0) - hours * 3600_000L).commit();
        utils.showDialog(activity, image, link);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().size();
    }
}
